/*
 * Shows a screen that lists notes and tasks for the current visit and lets the user filter them,
 * switch the layout, pick dates, create entries and soft-delete entries. Most filters build a
 * loader object in loadNotesAndTasksRecyclerView, and that loader fills mRecyclerViewContainer
 * itself. The branch-name filter instead goes through NotesAndTaskViewModel, and its observer
 * rebuilds a RecyclerView in setupOnlineView. Dialogs and loaders report back through static
 * listener setters registered in initListeners. The callbacks update shared fields such as
 * mFilterBy, mSelectedView and the date strings, then reload. Deletions set an is_deleted flag in
 * the notes or tasks table and offer an Undo snackbar that clears it.
 */
package com.renbedor.android.notesandtasksv2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbedor.android.R;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.notesandtasksv2.adapter.NotesAdapter;
import com.renbedor.android.notesandtasksv2.adapter.NotesAndTasksAdapter;
import com.renbedor.android.notesandtasksv2.adapter.TasksAdapter;
import com.renbedor.android.notesandtasksv2.dialog.CreateNotesAndTasksDialog;
import com.renbedor.android.notesandtasksv2.dialog.NotesAndTasksFilterDialog;
import com.renbedor.android.notesandtasksv2.dialog.NotesAndTasksSwitchViewDialog;
import com.renbedor.android.notesandtasksv2.listener.OnNotesAndTasksDeletedListener;
import com.renbedor.android.notesandtasksv2.listener.OnNotesDeletedListener;
import com.renbedor.android.notesandtasksv2.listener.OnTasksDeletedListener;
import com.renbedor.android.notesandtasksv2.model.NotesAndTasksModel;
import com.renbedor.android.notesandtasksv2.model.NotesModel;
import com.renbedor.android.notesandtasksv2.model.TasksModel;
import com.renbedor.android.notesandtasksv2.process.LoadAccomplishedTasks;
import com.renbedor.android.notesandtasksv2.process.LoadAllNotes;
import com.renbedor.android.notesandtasksv2.process.LoadAllNotesAndTasks;
import com.renbedor.android.notesandtasksv2.process.LoadAllNotesAndTasksByReminderDate;
import com.renbedor.android.notesandtasksv2.process.LoadAllTasks;
import com.renbedor.android.notesandtasksv2.process.LoadDeletedNotes;
import com.renbedor.android.notesandtasksv2.process.LoadDeletedTasks;
import com.renbedor.android.notesandtasksv2.process.LoadOverdueNotes;
import com.renbedor.android.notesandtasksv2.process.LoadOverdueTasks;
import com.renbedor.android.notesandtasksv2.view_model.NotesAndTaskViewModel;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.DateRangePickerFragment;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.RecycleViewScrollListener;
import com.renbedor.android.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements every dialog, picker, deletion and assistant callback itself, so each handler reads
 * and updates the same fields.
 */
public class NotesAndTasksMainV2 extends RenbedorFunction implements
        View.OnClickListener,
        NotesAndTasksFilterDialog.OnFilterBySelectedListener,
        NotesAndTasksSwitchViewDialog.OnSwitchViewListener,
        OnNotesDeletedListener,
        OnTasksDeletedListener,
        CreateNotesAndTasksDialog.OnItemSelected,
        OnNotesAndTasksDeletedListener,
        DatePickerFragment.OnDatePickedListener,
        DatePickerFragment.OnDatePickCancelledListener,
        DateRangePickerFragment.OnDateRangePickedListener,
        RenbedorAssistantClickListener {

    /**
     * Set as the action bar title each time the view is created.
     */
    private static final String FRAGMENT_TITLE = "Notes and Tasks";

    private View mView;
    private Context mContext;
    /**
     * Writable handle from the shared database helper; the delete and undo handlers write to the
     * notes and tasks tables through it.
     */
    private SQLiteDatabase mDb;
    /**
     * Read from the fragment arguments under "visit_info" and may be null; with no visit, the
     * branch-name filter shows a login alert instead of loading.
     */
    private Visit mVisitInfo;

    /**
     * Controls the options sheet, which starts hidden and toggles between hidden and expanded from
     * the option icon.
     */
    private BottomSheetBehavior mMainBottomSheetBehavior;

    private ImageView mOptionIv;
    private LinearLayout mRecyclerViewContainer;
    private TextView mCreateNotesAndTasksTv;

    /**
     * Each loader field keeps the latest loader for its filter, so onSwitchView can change that
     * loader's layout without querying again; a field stays null until its filter has been loaded
     * once.
     */
    private LoadAllNotesAndTasks mLoadAllNotesAndTasks;
    private LoadAllNotes mLoadAllNotes;
    private LoadAllTasks mLoadAllTasks;
    private LoadAccomplishedTasks mLoadAccomplishedTasks;
    private LoadOverdueNotes mLoadOverdueNotes;
    private LoadOverdueTasks mLoadOverdueTasks;
    private LoadDeletedNotes mLoadDeletedNotes;
    private LoadDeletedTasks mLoadDeletedTasks;
    /**
     * Built only after a reminder date has been picked, or again in onStart from the stored
     * mReminderDate.
     */
    private LoadAllNotesAndTasksByReminderDate mLoadAllNotesAndTasksByReminderDate;
    private TextInputLayout inputLayout;
    private EditText mDateFromDateTo;
    private EditText mDateSort;
    /**
     * Range bounds and sort order for the date-range field, where an empty string means nothing
     * chosen; dateSort holds "", "ASC" or "DESC".
     */
    public String dateFrom = "";
    public String dateTo = "";
    public String dateSort = "";

    /**
     * Current filter constant from NotesAndTasksFilterDialog; it selects the branch taken in
     * loadNotesAndTasksRecyclerView and onSwitchView.
     */
    private int mFilterBy = 0;
    /**
     * Starts at 2, so the first onStart keeps mFilterBy; values 0 and 1 make onStart fall back to
     * the all-notes-and-tasks filter, and loadNotesAndTasksRecyclerView sets 0 or 1 for the
     * all-notes and all-tasks filters.
     */
    private int mSelectedItem = 2;
    /**
     * Layout mode handed to the loaders; setupOnlineView treats 0 as a two-column staggered grid
     * and any other value as a single list.
     */
    private int mSelectedView = 0;
    /**
     * Reminder date in yyyy-MM-dd form, set by onDatePicked and reused by onStart to rebuild the
     * reminder-date loader.
     */
    String mReminderDate;
    /**
     * These three stay null when the arguments lack their keys, and they are forwarded as extras
     * to the add screens.
     */
    private String operationalProcessId;
    private String operationalProcessStepId;
    private Boolean autoDoneTagging;
    private LinearLayout mContainerLoading;
    /**
     * Adapter for the branch-name list; the observer replaces it on every emission, and
     * setupOnlineView attaches it.
     */
    private NotesAndTasksAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;


    /**
     * Source of the branch-name list: loadNotes fetches the first page and loadMore fetches later
     * pages.
     */
    private NotesAndTaskViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup order matters here: initViews must run before initListeners and setupObserver,
        // because both use the view fields it assigns.
        mView = inflater.inflate(R.layout.fragment_notes_and_tasks_main_v2, container, false);
        mContext = mView.getContext();
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        viewModel = new NotesAndTaskViewModel(getActivity().getApplication());
        ActionBar ab = ((AppCompatActivity)getActivity()).getSupportActionBar();
        ab.setTitle(FRAGMENT_TITLE);

        initViews();
        initListeners();
        initVisitInfo();
        getOperationalProcessIntent();
        setupObserver();


        // Hides the sheet first; the callback rotates the option icon to 90 degrees during any
        // settling and back to 0 once the sheet is hidden.
        mMainBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mMainBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState){
                    case BottomSheetBehavior.STATE_SETTLING:
                        mOptionIv.animate().rotation(90).start();
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        mOptionIv.animate().rotation(0).start();
                        break;
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // When a visit exists and the filter is already the branch-name one, fetches the first
        // page now. Both range bounds default to DateTimeUtils.getDate() if no range was picked,
        // and the observer set up above renders the result.
        if(mVisitInfo != null) {
            if(mFilterBy == NotesAndTasksFilterDialog.FILTER_BY_BRANCH_NAME) {
                if (dateFrom.isEmpty()) {
                    dateFrom = DateTimeUtils.getDate();
                    dateTo = DateTimeUtils.getDate();
                }
                viewModel.loadNotes(mVisitInfo.getBranchCode(), dateFrom, dateTo, dateSort);
            }
        }

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.e(this.getClass().getSimpleName(), "Item: " + mSelectedItem);

        // Decides what to reload each time the fragment starts, for example on return from an add
        // screen: 0 or 1 resets to the all-notes-and-tasks filter, and any other value keeps
        // mFilterBy.
        if(mSelectedItem == 0) {
            mFilterBy = NotesAndTasksFilterDialog.FILTER_BY_ALL_NOTES_ALL_TASKS;
            loadNotesAndTasksRecyclerView(mFilterBy, mSelectedView, mRecyclerViewContainer);
        }
        else if(mSelectedItem == 1) {
            mFilterBy = NotesAndTasksFilterDialog.FILTER_BY_ALL_NOTES_ALL_TASKS;
            loadNotesAndTasksRecyclerView(mFilterBy, mSelectedView, mRecyclerViewContainer);

        }
        else {
            // For the reminder-date filter, builds a fresh loader from the stored mReminderDate
            // instead of going through loadNotesAndTasksRecyclerView, which would reopen the date
            // picker.
            if(mFilterBy == NotesAndTasksFilterDialog.FILTER_BY_REMINDER_DATE) {
                mRecyclerViewContainer.removeAllViews();
                mLoadAllNotesAndTasksByReminderDate = new LoadAllNotesAndTasksByReminderDate(
                        mContext, mRecyclerViewContainer, mSelectedView, mReminderDate, this
                );
                mLoadAllNotesAndTasksByReminderDate.setVisitInfo(mVisitInfo);
                mLoadAllNotesAndTasksByReminderDate.execute();
            }
            else {
                loadNotesAndTasksRecyclerView(mFilterBy, mSelectedView, mRecyclerViewContainer);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the option icon toggles the sheet between hidden and expanded.
            case R.id.fragment_notes_and_tasks_main_v2_option:
                if(mMainBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN)
                    mMainBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                else
                    mMainBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;

            // Passes an empty branch name to the filter dialog when no visit is loaded.
            case R.id.bottom_sheet_content_notes_and_tasks_main_v2_filter:
                String branchName = "";
                if (mVisitInfo != null) {
                    branchName = mVisitInfo.getBranchName();
                }
                NotesAndTasksFilterDialog.showDialog(mContext, mFilterBy, branchName);
                break;

            case R.id.bottom_sheet_content_notes_and_tasks_main_v2_switch_view:
                NotesAndTasksSwitchViewDialog.showDialog(mContext, mSelectedView);
                break;

            case R.id.fragment_notes_and_tasks_main_v2_create_notes_and_tasks:
                createNotesOrTasks();
                break;
            // The range picker reports back through onDateRangePicked.
            case R.id.date_from_date_to:
                DateRangePickerFragment dateRangePickerFragment = new DateRangePickerFragment();
                dateRangePickerFragment.setOnDatePickedListener(this);
                dateRangePickerFragment.show(getChildFragmentManager(), "");
                break;

            // Sorting only applies to a picked range. Under the reminder-date filter it shows a
            // toast and stops, and with an empty dateFrom it asks for a range first. Otherwise it
            // flips the order, so "" or "DESC" becomes "ASC" and "ASC" becomes "DESC", then
            // updates the label and reloads.
            case R.id.date_sort:
                if (mFilterBy == NotesAndTasksFilterDialog.FILTER_BY_REMINDER_DATE) {
                    Toast.makeText(mContext, R.string.reminder_date_is_not_supported, Toast.LENGTH_SHORT).show();
                    break;
                }

                if(!dateFrom.isEmpty()) {
                    if(dateSort.isEmpty() || dateSort.equals("DESC")) {
                        mDateSort.setText(R.string.ascending);
                        dateSort = "ASC";
                    } else{
                        mDateSort.setText(R.string.descending);
                        dateSort = "DESC";
                    }
                    loadNotesAndTasksRecyclerView(mFilterBy, mSelectedView, mRecyclerViewContainer);
                }else {
                    Toast.makeText(mContext, R.string.reminder_date_from_date_to, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onItemSelected(int item) {
        // Stored so that onStart, which runs on return from the add screen, can make its reload
        // decision.
        mSelectedItem = item;
        mMainBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        Intent intent = null;
        switch (item) {
            case CreateNotesAndTasksDialog.ITEM_NOTES:
                intent = new Intent(mContext, AddNotes.class);
                // Both add screens get the same extras: the add intent type plus the
                // operational-process values taken from the arguments.
                intent.putExtra("intent_type", NotesAndTasksV2Constants.INTENT_TYPE_ADD);
                intent.putExtra("auto_done_tagging", autoDoneTagging);
                intent.putExtra("operational_process_id", operationalProcessId);
                intent.putExtra("operational_process_step_id", operationalProcessStepId);
                break;
            case CreateNotesAndTasksDialog.ITEM_TASKS:
                intent = new Intent(mContext, AddTasks.class);
                intent.putExtra("intent_type", NotesAndTasksV2Constants.INTENT_TYPE_ADD);
                intent.putExtra("auto_done_tagging", autoDoneTagging);
                intent.putExtra("operational_process_id", operationalProcessId);
                intent.putExtra("operational_process_step_id", operationalProcessStepId);
                break;
            default:
                // Do nothing
        }

        // The visit info is attached for either choice before the screen starts.
        intent.putExtra("visit_info", mVisitInfo);
        startActivity(intent);
    }

    @Override
    public void onFilterByItemSelected(int item) {
        // Stores the filter and reloads at once; for the reminder-date filter, that reload only
        // opens the date picker.
        mFilterBy = item;
        mMainBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        loadNotesAndTasksRecyclerView(mFilterBy, mSelectedView, mRecyclerViewContainer);
    }

    @Override
    public void onSwitchView(int viewToSwitch) {
        // Changes only the layout of the loader already showing the current filter, rather than
        // running a new query.
        mSelectedView = viewToSwitch;
        mMainBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        switch (mFilterBy) {
            case NotesAndTasksFilterDialog.FILTER_BY_ALL_NOTES_ALL_TASKS: //ALL
                mLoadAllNotesAndTasks.setView(mSelectedView);
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_ALL_NOTES: //ALL NOTES
                mLoadAllNotes.setView(mSelectedView);
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_ALL_TASKS: //ALL TASKS
                mLoadAllTasks.setView(mSelectedView);
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_ACCOMPLISHED_TASKS: //ALL ACCOMPLISHED TASKS
                mLoadAccomplishedTasks.setView(mSelectedView);
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_NOTES_OVERDUE: //OVERDUE NOTES
                mLoadOverdueNotes.setView(mSelectedView);
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_TASK_OVERDUE: //OVERDUE TASKS
                mLoadOverdueTasks.setView(mSelectedView);
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_DELETE_NOTES: //DELETED NOTES
                mLoadDeletedNotes.setView(mSelectedView);
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_DELETED_TASK: //DELETED TASKS
                mLoadDeletedTasks.setView(mSelectedView);
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_REMINDER_DATE: //Reminder Date
                // Null-checked because this loader exists only after a date has been picked.
                if (mLoadAllNotesAndTasksByReminderDate != null)
                    mLoadAllNotesAndTasksByReminderDate.setView(mSelectedView);
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_BRANCH_NAME: //ONLINE
                // The branch-name list has no loader, so its RecyclerView is rebuilt around the
                // existing adapter with the new layout manager.
                setupOnlineView(mSelectedView, mRecyclerViewContainer);
                break;
        }
    }

    /**
     * Soft-deletes a note. The row leaves the adapter list first, then is_deleted is set to 1 for
     * its id, so the note stays in the notes table. Undo sets the flag back to 0 and reinserts the
     * same model at the position captured here.
     */
    @Override
    public void onNotesDeleted(final NotesModel model, final List<NotesModel> list, final NotesAdapter adapter, final int position) {
        //remove deleted note
        list.remove(position);
        adapter.notifyItemRemoved(position);

        //delete note
        final String COLUMN_IS_DELETED = "is_deleted";
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_DELETED, 1);
        mDb.update(
                "notes",
                values,
                "id=?",
                new String[]{model.getId()}
        );

        // Anchors the snackbar on the host activity's fragment_container view, so the fragment
        // must still be attached.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.fragment_container),
                "Note Deleted",
                Snackbar.LENGTH_LONG);

        // Undo restores the flag and the list entry without reloading the list.
        snackbar.setAction("Undo", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //restore deleted note
                ContentValues values = new ContentValues();
                values.put(COLUMN_IS_DELETED, 0);
                mDb.update(
                        "notes",
                        values,
                        "id=?",
                        new String[]{model.getId()}
                );

                //add back to list
                list.add(position, model);
                adapter.notifyItemInserted(position);

            }
        });
        snackbar.show();
    }

    /**
     * Same soft-delete and undo flow as for notes, applied to the tasks table.
     */
    @Override
    public void onTasksDeleted(final TasksModel model, final List<TasksModel> list, final TasksAdapter adapter, final int position) {
        //remove deleted taks
        list.remove(position);
        adapter.notifyItemRemoved(position);

        //delete task
        final String COLUMN_IS_DELETED = "is_deleted";
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_DELETED, 1);
        mDb.update(
                "tasks",
                values,
                "id=?",
                new String[]{model.getId()}
        );

        Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.fragment_container),
                "Task Deleted",
                Snackbar.LENGTH_LONG);

        snackbar.setAction("Undo", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //restore deleted task
                ContentValues values = new ContentValues();
                values.put(COLUMN_IS_DELETED, 0);
                mDb.update(
                        "tasks",
                        values,
                        "id=?",
                        new String[]{model.getId()}
                );

                //add back to list
                list.add(position, model);
                adapter.notifyItemInserted(position);

            }
        });
        snackbar.show();
    }

    /**
     * Handles deletion from the mixed list. The model's type selects the table, and the id comes
     * from the wrapped notes or tasks model. Besides marking the row deleted, it resets
     * is_uploaded to 0.
     */
    @Override
    public void onNotesAndTasksDeletedListener(final NotesAndTasksModel model, final List<NotesAndTasksModel> list, final NotesAndTasksAdapter adapter, final int position) {
        //remove deleted notes and tasks
        final String COLUMN_IS_UPLOADED = "is_uploaded";
        final String COLUMN_IS_DELETED = "is_deleted";
        String snackbarMsg = "";

        list.remove(position);
        adapter.notifyItemRemoved(position);
        // One ContentValues holds both flags; for example, a note yields is_deleted=1 and
        // is_uploaded=0, applied to the notes row with that id.
        ContentValues values = new ContentValues();

        // type 1 is a note, anything else a task
        if(model.getType() == NotesAndTasksModel.TYPE_NOTES) {
            //delete note
            values.put(COLUMN_IS_DELETED, 1);
            values.put(COLUMN_IS_UPLOADED, 0);
            mDb.update(
                    "notes",
                    values,
                    "id=?",
                    new String[]{model.getNotesModel().getId()}
            );
            snackbarMsg = "Note Deleted";
        } else {
            //delete task
            values.put(COLUMN_IS_DELETED, 1);
            values.put(COLUMN_IS_UPLOADED, 0);
            mDb.update(
                    "tasks",
                    values,
                    "id=?",
                    new String[]{model.getTasksModel().getId()}
            );
            snackbarMsg = "Task Deleted";
        }

        Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.fragment_container),
                snackbarMsg,
                Snackbar.LENGTH_LONG);

        // Undo clears is_deleted but leaves is_uploaded at 0.
        snackbar.setAction("Undo", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //restore deleted note or task
                ContentValues values = new ContentValues();
                if(model.getType() == NotesAndTasksModel.TYPE_NOTES) {
                    values.put(COLUMN_IS_DELETED, 0);
                    mDb.update(
                            "notes",
                            values,
                            "id=?",
                            new String[]{model.getNotesModel().getId()}
                    );
                } else {
                    values.put(COLUMN_IS_DELETED, 0);
                    mDb.update(
                            "tasks",
                            values,
                            "id=?",
                            new String[]{model.getTasksModel().getId()}
                    );
                }


                //add back to list
                list.add(position, model);
                adapter.notifyItemInserted(position);
            }
        });
        snackbar.show();

    }

    @Override
    public void onDatePicked(String dateString) {
            // Switches the filter to reminder date and clears the container before parsing, so a
            // parse failure leaves an empty list under that filter.
            mRecyclerViewContainer.removeAllViews();
            mFilterBy = NotesAndTasksFilterDialog.FILTER_BY_REMINDER_DATE;

        try {

            // Parsing and then formatting with the same pattern normalizes the picked string to
            // yyyy-MM-dd, which is stored for onStart and passed to the loader.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            Date date = dateFormat.parse(dateString);

            mReminderDate = dateFormat.format(date);


            mLoadAllNotesAndTasksByReminderDate = new LoadAllNotesAndTasksByReminderDate(
                    mContext, mRecyclerViewContainer, mSelectedView, mReminderDate, this
            );

            mLoadAllNotesAndTasksByReminderDate.setVisitInfo(mVisitInfo);
            mLoadAllNotesAndTasksByReminderDate.execute();
        } catch (ParseException e) {
            // A malformed date string is only logged, and no loader runs.
            e.printStackTrace();
        }
    }


    /**
     * Must run first in onCreateView. BottomSheetBehavior.from expects the sheet view to carry
     * that behavior in its CoordinatorLayout parameters.
     */
    private void initViews() {
        mRecyclerViewContainer = mView.findViewById(R.id.fragment_notes_and_tasks_main_v2_recyclerview_container);
        mCreateNotesAndTasksTv = mView.findViewById(R.id.fragment_notes_and_tasks_main_v2_create_notes_and_tasks);
        mOptionIv = mView.findViewById(R.id.fragment_notes_and_tasks_main_v2_option);
        mMainBottomSheetBehavior = BottomSheetBehavior.from(mView.findViewById(R.id.fragment_notes_and_tasks_main_v2_bottom_sheet));
        inputLayout = mView.findViewById(R.id.input_layout_date_from_date_to);
        mDateFromDateTo = mView.findViewById(R.id.date_from_date_to);
        mDateSort = mView.findViewById(R.id.date_sort);
        mContainerLoading = mView.findViewById(R.id.container_loading);
    }

    /**
     * Copies the optional arguments; each field stays null when its key is absent.
     */
    private void getOperationalProcessIntent() {
        if (getArguments() != null && getArguments().containsKey("auto_done_tagging")) {
            autoDoneTagging = getArguments().getBoolean("auto_done_tagging", false);
        }
        if (getArguments() != null && getArguments().containsKey("operational_process_id")) {
            operationalProcessId = getArguments().getString("operational_process_id", "");
        }
        if (getArguments() != null && getArguments().containsKey("operational_process_step_id")) {
            operationalProcessStepId = getArguments().getString("operational_process_step_id", "");
        }
    }

    /**
     * The date-range field's end icon clears the range and sort, both in the text fields and in
     * the backing strings, then reloads the current filter.
     */
    private void initListeners() {
        mCreateNotesAndTasksTv.setOnClickListener(this);
        mOptionIv.setOnClickListener(this);
        mView.findViewById(R.id.bottom_sheet_content_notes_and_tasks_main_v2_switch_view).setOnClickListener(this);
        mView.findViewById(R.id.bottom_sheet_content_notes_and_tasks_main_v2_filter).setOnClickListener(this);
        mView.findViewById(R.id.date_from_date_to).setOnClickListener(this);
        mView.findViewById(R.id.date_sort).setOnClickListener(this);
        inputLayout.setEndIconOnClickListener(v -> {
            mDateFromDateTo.getText().clear();
            mDateSort.getText().clear();

            dateFrom = "";
            dateTo = "";
            dateSort = "";
            loadNotesAndTasksRecyclerView(mFilterBy, mSelectedView, mRecyclerViewContainer);
        });
        // These setters are static, so the listener is held by the dialog and loader classes
        // rather than by an instance, and each view creation registers this fragment again.
        NotesAndTasksFilterDialog.setOnFilterByItemSelected(this);
        NotesAndTasksSwitchViewDialog.setOnSwitchViewListener(this);
        CreateNotesAndTasksDialog.setOnItemSelected(this);
        LoadAllNotes.setOnNotesDeletedListener(this);
        LoadAllTasks.setOnTasksDeletedListener(this);
        LoadAllNotesAndTasks.setOnNotesAndTasksDeletedListener(this);
        LoadAllNotesAndTasksByReminderDate.setOnNotesAndTasksDeletedListener(this);
    }

    /**
     * Expects the fragment to have been created with an arguments bundle; the visit itself may
     * still be absent from it.
     */
    private void initVisitInfo() {
        Bundle arguments = getArguments();
        mVisitInfo = arguments.getParcelable("visit_info");
    }

    /**
     * Clears the container and, for most filters, creates a new loader, stores it in its field for
     * onSwitchView and runs it with the visit info. The reminder-date case only opens the picker,
     * and the branch-name case goes through the view model, whose observer fills the container.
     */
    private void loadNotesAndTasksRecyclerView(int filterBy, int selectedView, LinearLayout recyclerViewContainer) {
        //delete views
        recyclerViewContainer.removeAllViews();

        //load notes and tasks
        switch (filterBy) {
            case NotesAndTasksFilterDialog.FILTER_BY_ALL_NOTES_ALL_TASKS: //ALL
                mLoadAllNotesAndTasks = new LoadAllNotesAndTasks(mContext, recyclerViewContainer, selectedView, this);
                mLoadAllNotesAndTasks.setVisitInfo(mVisitInfo);
                mLoadAllNotesAndTasks.execute();
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_ALL_NOTES: //ALL NOTES
                mLoadAllNotes = new LoadAllNotes(mContext, recyclerViewContainer, selectedView, this);
                mLoadAllNotes.setVisitInfo(mVisitInfo);
                mLoadAllNotes.execute();
                mSelectedItem = 0;
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_ALL_TASKS: //ALL TASKS
                mLoadAllTasks = new LoadAllTasks(mContext, recyclerViewContainer, selectedView, this);
                mLoadAllTasks.setVisitInfo(mVisitInfo);
                mLoadAllTasks.execute();
                mSelectedItem = 1;
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_ACCOMPLISHED_TASKS: //ALL ACCOMPLISHED TASKS
                mLoadAccomplishedTasks = new LoadAccomplishedTasks(mContext, recyclerViewContainer, selectedView, this);
                mLoadAccomplishedTasks.setVisitInfo(mVisitInfo);
                mLoadAccomplishedTasks.execute();
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_NOTES_OVERDUE: //OVERDUE NOTES
                mLoadOverdueNotes = new LoadOverdueNotes(mContext, recyclerViewContainer, selectedView, this);
                mLoadOverdueNotes.setVisitInfo(mVisitInfo);
                mLoadOverdueNotes.execute();
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_TASK_OVERDUE: //OVERDUE TASKS
                mLoadOverdueTasks = new LoadOverdueTasks(mContext, recyclerViewContainer, selectedView, this);
                mLoadOverdueTasks.setVisitInfo(mVisitInfo);
                mLoadOverdueTasks.execute();
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_DELETE_NOTES: //DELETED NOTES
                mLoadDeletedNotes = new LoadDeletedNotes(mContext, recyclerViewContainer, selectedView, this);
                mLoadDeletedNotes.setVisitInfo(mVisitInfo);
                mLoadDeletedNotes.execute();
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_DELETED_TASK: //DELETED TASKS
                mLoadDeletedTasks = new LoadDeletedTasks(mContext, recyclerViewContainer, selectedView, this);
                mLoadDeletedTasks.setVisitInfo(mVisitInfo);
                mLoadDeletedTasks.execute();
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_REMINDER_DATE: //REMINDER DATE
                startDatePickerDialog();
                break;
            case NotesAndTasksFilterDialog.FILTER_BY_BRANCH_NAME: //ONLINE
                if (mVisitInfo != null) {
                    // The loading indicator shown here is hidden by the observer when data
                    // arrives.
                    mContainerLoading.setVisibility(View.VISIBLE);
                    if (dateFrom.isEmpty()) {
                        dateFrom = DateTimeUtils.getDate();
                        dateTo = DateTimeUtils.getDate();
                    }
                    viewModel.loadNotes(mVisitInfo.getBranchCode(), dateFrom, dateTo, dateSort);
                } else {
                    AlertDialogUtil.showAlertDialog(mContext, R.string.renbedor_message,
                            R.string.tim_please_login_to_visit);
                }
                break;


        }
    }

    /**
     * The chosen item comes back through onItemSelected.
     */
    private void createNotesOrTasks() {
        CreateNotesAndTasksDialog.showDialog(mContext);
    }

    private void setSubTitle(int view) {
        ActionBar ab = ((AppCompatActivity)getActivity()).getSupportActionBar();
        ab.setSubtitle("All notes");

    }

    /**
     * Uses the activity's framework fragment manager; a picked date arrives in onDatePicked and a
     * cancel arrives in onDatePickCancelled.
     */
    private void startDatePickerDialog() {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setOnDatePickerListener(this);
        newFragment.setOnCancelledListener(this);
        newFragment.show(getActivity().getFragmentManager(), "datePicker");

    }

    /**
     * Stores the range, defaults the sort to ascending if none was chosen, shows both bounds
     * joined by a slash and reloads; for example, bounds A and B display as "A/B".
     */
    @Override
    public void onDateRangePicked(String dateFrom, String dateTo) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;

        if (dateSort.isEmpty()) {
            mDateSort.setText(R.string.ascending);
            dateSort = "ASC";
        }


        mDateFromDateTo.setText(String.format(Locale.US,"%s/%s", dateFrom, dateTo));
        loadNotesAndTasksRecyclerView(mFilterBy, mSelectedView, mRecyclerViewContainer);
    }

    /**
     * Rebuilds the branch-name RecyclerView from scratch, so mAdapter must be set first, which
     * setupObserver does. A selectedView of 0 gives a two-column vertical staggered grid; any
     * other value gives a linear list.
     */
    private void setupOnlineView(int selectedView, LinearLayout recyclerViewContainer) {
        recyclerViewContainer.removeAllViews();
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mRecyclerView.setPadding(ScreenUtils.dpToPx(8), 0 , 0 ,0);

        if (selectedView == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        // Each later page requested on scroll uses the current range, the sort order and the
        // visit's branch code, so the visit must be non-null here.
        mRecyclerView.addOnScrollListener(new RecycleViewScrollListener(page -> viewModel.loadMore(page, mVisitInfo.getBranchCode(), dateFrom, dateTo, dateSort)));

        recyclerViewContainer.addView(mRecyclerView);
    }
    /**
     * Each emission hides the loading indicator. A non-null list gets a new adapter and a rebuilt
     * RecyclerView, so the screen shows exactly the list the view model last emitted. The observer
     * is bound to the view lifecycle and stops when the view goes away.
     */
    private void setupObserver() {
        viewModel.getNotesTasks().observe(getViewLifecycleOwner(), list -> {
            mContainerLoading.setVisibility(View.GONE);
            if (list != null) {
                mAdapter = new NotesAndTasksAdapter(mContext, list);
                setupOnlineView(mSelectedView, mRecyclerViewContainer);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Cancelling leaves mFilterBy at reminder date and leaves the container as it was cleared.
     */
    @Override
    public void onDatePickCancelled() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The assistant button is shown again on every resume.
        RenbedorAssistantHelper.INSTANCE.showFab(this);
    }

    @Override
    public boolean hasFunctionMenu() {
        // Reports no function menu, and showFunctionMenu below does nothing.
        return false;
    }

    @Override
    public void showFunctionMenu(View view) {

    }

    @Override
    public void onRenbedorAssistantClicked() {
        // Opens the assistant for this screen with the current visit, which may be null.
        RenbedorAssistantHelper.INSTANCE.openRenbedorAssistant(this, EntryFunction.NotesAndTasks, mVisitInfo);
    }
}

/*
 * Loads notes and tasks from the local SQLite database on a background thread and shows them in a
 * RecyclerView that it adds to a given container. onPreExecute creates the empty list, adapter and
 * layout manager on the UI thread. doInBackground fills the list with four queries, then regroups
 * the rows into a pinned section and an unpinned section, each under its own header. onPostExecute
 * builds the RecyclerView: taps open the note or task editor, and swipes pass deletion to a static
 * listener or show a warning for items that are not editable. Visit info must be set before
 * execute() for branch filtering to apply, and setView only works once the RecyclerView has been
 * built.
 */
package com.renbedor.android.notesandtasksv2.process;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.notesandtasksv2.AddNotes;
import com.renbedor.android.notesandtasksv2.AddTasks;
import com.renbedor.android.notesandtasksv2.NotesAndTasksMainV2;
import com.renbedor.android.notesandtasksv2.adapter.NotesAndTasksAdapter;
import com.renbedor.android.notesandtasksv2.dialog.NotesAndTasksSwitchViewDialog;
import com.renbedor.android.notesandtasksv2.listener.OnNotesAndTasksDeletedListener;
import com.renbedor.android.notesandtasksv2.model.NotesAndTasksModel;
import com.renbedor.android.notesandtasksv2.model.NotesModel;
import com.renbedor.android.notesandtasksv2.model.TasksModel;
import com.renbedor.android.notesandtasksv2.util.FilterQuery;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes no parameters, progress or result; all output goes into mList. It also handles clicks for
 * the RecyclerView it creates, which is why onItemClick indexes the same mList the adapter was
 * built with.
 */
public class LoadAllNotesAndTasks extends AsyncTask<Void, Void, Void> implements RecyclerViewItemClickListener.OnItemClickListener {

    private Context mContext;
    private LinearLayout mRecyclerViewContainer;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private NotesAndTasksAdapter mAdapter;
    private List<NotesAndTasksModel> mList;
    private SQLiteDatabase mDb;

    /**
     * Static, so one listener set through setOnNotesAndTasksDeletedListener serves every instance.
     * onSwiped hands it the item, the list, the adapter and the position, so the listener carries
     * out the actual removal.
     */
    private static OnNotesAndTasksDeletedListener mOnNotesAndTasksDeletedListener;

    //UI State ints
    private int mSwitchViewType;//0 - Grid View; 1 - List View

    /**
     * Passed to FilterQuery.dateRangeFilter by each loader to build the date clause added to its
     * SQL.
     */
    private NotesAndTasksMainV2 notesAndTasksMainV2;

    /**
     * When non-null, every loader restricts its query to this visit's branch code. onItemClick
     * also forwards it to the editors as "visit_info".
     */
    private Visit mVisitInfo;

    /**
     * Only opens the readable database from the RenbedorDatabase singleton; no query runs until
     * the task executes.
     */
    public LoadAllNotesAndTasks(Context context, LinearLayout id_recyclerView_container, int switchViewType, NotesAndTasksMainV2 notesAndTasksMainV2) {
        this.mContext = context;
        this.mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        this.mSwitchViewType = switchViewType;
        this.mRecyclerViewContainer = id_recyclerView_container;
        this.notesAndTasksMainV2 = notesAndTasksMainV2;
    }

    @Override
    protected void onPreExecute() {
        // Created here rather than in doInBackground so the four loaders have a list to append to.
        // The same instance is given to the adapter, and loadRecyclerView later attaches that
        // adapter.
        mList = new ArrayList<>();
        mAdapter = new NotesAndTasksAdapter(mContext, mList);

        //check UI State
        // mSwitchViewType 0 - Grid View; 1 - List View;
        if (mSwitchViewType == NotesAndTasksSwitchViewDialog.SWITCH_VIEW_GRID) {
            // Grid mode uses two vertical staggered columns. Any other value of mSwitchViewType
            // falls back to a single-column linear list.
            mLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
    }

    /**
     * Runs off the UI thread and only touches the database and mList. No view is created until
     * onPostExecute.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        //Prepare Datasource
        preparePinnedNotesList();
        // The loaders append in a fixed order: pinned notes, pinned tasks, unpinned notes,
        // unpinned tasks. The partition below keeps that relative order inside each section.
        preparePinnedTasksList();
        prepareAllNotesList();
        prepareAllTasksList();

        //Definition of List
        List<NotesAndTasksModel> pinnedList = new ArrayList<>();
        List<NotesAndTasksModel> nonpinnedList = new ArrayList<>();

        //Sort pinned and non-pinned (type 1 - note, 2 - task)
        for (NotesAndTasksModel currentItem : mList) {
            // The pinned flag comes from the boolean each loader passes to the model (true for
            // is_pinned=1 queries). For example, 2 pinned notes, 1 pinned task and 3 unpinned
            // notes end up as [pinned header, note, note, task, all header, note, note, note],
            // which is 8 entries.
            if (currentItem.getType() == NotesAndTasksModel.TYPE_NOTES && currentItem.getNotesModel().isPinned()) {
                pinnedList.add(currentItem);
            } else if (currentItem.getType() == NotesAndTasksModel.TYPE_TASKS && currentItem.getTasksModel().isPinned()) {
                pinnedList.add(currentItem);
            } else {
                nonpinnedList.add(currentItem);
            }
        }

        //Remove List
        mList.clear();

        //Add Header
        if (!pinnedList.isEmpty()) {
            // A header is added only when its section has items, so an empty result leaves mList
            // empty with no headers at all.
            mList.add(NotesAndTasksModel.addHeader("Pinned notes and tasks"));
            mList.addAll(pinnedList);
        }

        if (!nonpinnedList.isEmpty()) {
            mList.add(NotesAndTasksModel.addHeader("All notes and tasks"));
            mList.addAll(nonpinnedList);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the UI thread once doInBackground has finished, so building and attaching views
        // happens here.
        loadRecyclerView();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Code 1 opens AddNotes and code 2 opens AddTasks, each with the model's id. Any other
        // type, such as a header row, falls to default and does nothing.
        switch (mList.get(position).getType()) {
            case 1:
                Intent intent1 = new Intent(mContext, AddNotes.class);
                intent1.putExtra("id", mList.get(position).getNotesModel().getId());
                // The editor receives intent_type 0 together with the id; how it reads that value
                // is up to the editor.
                intent1.putExtra("intent_type", 0);
                intent1.putExtra("visit_info", mVisitInfo);
                mContext.startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(mContext, AddTasks.class);
                intent2.putExtra("id", mList.get(position).getTasksModel().getId());
                intent2.putExtra("intent_type", 0);
                intent2.putExtra("visit_info", mVisitInfo);
                mContext.startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLongItemClick(View view, int position) {
    }

    /**
     * Builds the RecyclerView in code, sets it to fill the container, wires the layout manager
     * from onPreExecute or setView, the adapter, swipe handling and tap handling, and appends it
     * to the container last.
     */
    private void loadRecyclerView() {
        //Initialize RecyclerView
        mRecyclerView = new RecyclerView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(params);

        // Adds 8dp of left padding, converted to pixels for the device density; the other sides
        // get no padding.
        mRecyclerView.setPadding(ScreenUtils.dpToPx(8), 0, 0, 0);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setAdapter(mAdapter);

        // Call the EventListener for Swipe and Move Event
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            // Returning false means rows can never be reordered by dragging.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The adapter position can be RecyclerView.NO_POSITION while a row is being laid
                // out or removed. It is checked first so that mList.get is never called with it.
                int position_dragged = viewHolder.getAdapterPosition();

                //Headers (type 0) cannot be swiped
                int dragFlags = position_dragged == RecyclerView.NO_POSITION || mList.get(position_dragged).getType() == NotesAndTasksModel.TYPE_HEADER ? 0 : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                // The first argument, the drag flags, is 0. The second argument is the swipe
                // direction, so headers and unplaced rows get 0 and cannot be swiped, while every
                // other row can be swiped left or right.
                return makeMovementFlags(0, dragFlags);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int position) {
                // Taken from the ViewHolder rather than the callback argument, which carries the
                // swipe direction, not a position.
                final int pos = viewHolder.getAdapterPosition();
                final NotesAndTasksModel item = mList.get(pos);
                if (item.getType() != NotesAndTasksModel.TYPE_HEADER) {
                    // Editable items go to the static listener, which also gets the list, adapter
                    // and position so it can remove the row. Items that are not editable keep
                    // their data and only show a warning.
                    if (item.getIsEditable()) {
                        mOnNotesAndTasksDeletedListener.onNotesAndTasksDeletedListener(item, mList, mAdapter, pos);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("Warning");
                        builder.setMessage("Selected item cannot be deleted.");
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // ItemTouchHelper leaves the swiped row moved off-screen.
                                // Rebinding the whole adapter draws it back in place whether the
                                // dialog is cancelled or closed with OK.
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        builder.create();
                        builder.show();
                    }

                }
            }
        };

        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerView);

        // Routes taps and long presses on rows to onItemClick and onLongItemClick of this task.
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView, this));

        // The view becomes visible only here, after the adapter and all listeners are in place.
        mRecyclerViewContainer.addView(mRecyclerView);

    }

    /**
     * Reads the notes that are neither deleted nor unpinned, adds the date clause from
     * dateRangeFilter with false, and adds the bound branch filter when visit info is set. The
     * branch code goes in as a ? argument instead of being joined into the SQL text.
     */
    private void preparePinnedNotesList() {
        FilterQuery filterQuery = new FilterQuery();
        String query = filterQuery.dateRangeFilter(notesAndTasksMainV2, false);
        String extraQuery = "";
        String[] selectionArgs = null;
        if (mVisitInfo != null) {
            extraQuery = " AND tagged_branch=?";
            selectionArgs = new String[]{mVisitInfo.getBranchCode()};
            Log.e(getClass().getSimpleName(), mVisitInfo.getBranchCode());
        }
        Cursor cursor_data = mDb.rawQuery("SELECT * FROM notes WHERE is_deleted=0 AND is_pinned=1" +
                extraQuery + query, selectionArgs);

        // moveToNext starts before the first row, so the loop visits each row once. An empty
        // cursor adds nothing.
        if (cursor_data.getCount() > 0) {
            while (cursor_data.moveToNext()) {

                String onlineID = cursor_data.getString(cursor_data.getColumnIndex("online_id"));
                // A row counts as synced whenever it has an online_id. A null online_id marks a
                // row that exists only locally.
                boolean is_synced = onlineID != null;
                // The null check comes first because getString returns null for a NULL column, and
                // calling equals on that would throw. Only the exact string "2" sets the flag.
                boolean created_in_incentifs = cursor_data.getString(cursor_data.getColumnIndex("created_in")) != null && cursor_data.getString(cursor_data.getColumnIndex("created_in")).equals("2");
                mList.add(NotesAndTasksModel.addNotes(NotesModel.addSectionDataV2(
                        cursor_data.getString(cursor_data.getColumnIndex("id")),
                        cursor_data.getString(cursor_data.getColumnIndex("online_id")),
                        cursor_data.getString(cursor_data.getColumnIndex("department")),
                        cursor_data.getString(cursor_data.getColumnIndex("note_title")),
                        cursor_data.getString(cursor_data.getColumnIndex("note_content")),
                        cursor_data.getString(cursor_data.getColumnIndex("note_date_reminder")),
                        cursor_data.getString(cursor_data.getColumnIndex("note_time_reminder")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_branch")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_branch_name")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_account")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_account_name")),
                        cursor_data.getString(cursor_data.getColumnIndex("note_date_seen")),
                        is_synced,
                        true,
                        created_in_incentifs,
                        cursor_data.getString(cursor_data.getColumnIndex("date_created"))
                )));

            }
        }
        // Closed after the loop so the cursor's resources are released on every path that reaches
        // here.
        cursor_data.close();
    }

    /**
     * Same pattern as preparePinnedNotesList, but for the tasks table with task columns. The date
     * clause again uses false, the pinned flag passed is true, and the row's status is turned into
     * a boolean as well.
     */
    private void preparePinnedTasksList() {

        FilterQuery filterQuery = new FilterQuery();
        String query = filterQuery.dateRangeFilter(notesAndTasksMainV2, false);
        String extraQuery = "";
        String[] selectionArgs = null;
        if (mVisitInfo != null) {
            extraQuery = " AND tagged_branch=?";
            selectionArgs = new String[]{mVisitInfo.getBranchCode()};
            Log.e(getClass().getSimpleName(), mVisitInfo.getBranchCode());
        }
        Cursor cursor_data = mDb.rawQuery("SELECT * FROM tasks WHERE is_deleted=0 AND is_pinned=1" +
                extraQuery + query, selectionArgs);

        if (cursor_data.getCount() > 0) {
            while (cursor_data.moveToNext()) {

                String onlineID = cursor_data.getString(cursor_data.getColumnIndex("online_id"));
                boolean is_synced = onlineID != null;
                // The status is read as text and parsed. A NULL or non-numeric status makes
                // Integer.parseInt throw, which ends the background work before the list is
                // grouped.
                int task_status = Integer.parseInt(cursor_data.getString(cursor_data.getColumnIndex("status")));
                boolean created_in_incentifs = cursor_data.getString(cursor_data.getColumnIndex("created_in")) != null && cursor_data.getString(cursor_data.getColumnIndex("created_in")).equals("2");
                // The boolean task_status == 1 is true only for status 1. Every other status,
                // including 0, gives false.
                mList.add(NotesAndTasksModel.addTasks(TasksModel.addSectionDataV2(
                        cursor_data.getString(cursor_data.getColumnIndex("id")),
                        cursor_data.getString(cursor_data.getColumnIndex("online_id")),
                        cursor_data.getString(cursor_data.getColumnIndex("task_title")),
                        cursor_data.getString(cursor_data.getColumnIndex("task_content")),
                        cursor_data.getString(cursor_data.getColumnIndex("done_on")),
                        cursor_data.getString(cursor_data.getColumnIndex("due_date")),
                        cursor_data.getString(cursor_data.getColumnIndex("due_time")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_branch")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_branch_name")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_account")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_account_name")),
                        cursor_data.getString(cursor_data.getColumnIndex("task_date_seen")),
                        is_synced,
                        true,
                        (task_status == 1),
                        created_in_incentifs,
                        cursor_data.getString(cursor_data.getColumnIndex("date_created"))
                )));

            }
        }
        cursor_data.close();
    }

    /**
     * Unpinned counterpart of preparePinnedNotesList. It selects is_pinned=0, asks dateRangeFilter
     * for its true variant and passes false as the pinned flag, so doInBackground sorts these rows
     * into the "All notes and tasks" section.
     */
    private void prepareAllNotesList() {
        FilterQuery filterQuery = new FilterQuery();
        String query = filterQuery.dateRangeFilter(notesAndTasksMainV2, true);
        String extraQuery = "";
        String[] selectionArgs = null;
        if (mVisitInfo != null) {
            extraQuery = " AND tagged_branch=?";
            selectionArgs = new String[]{mVisitInfo.getBranchCode()};
        }
        Cursor cursor_data = mDb.rawQuery("SELECT * FROM notes WHERE is_deleted=0 AND is_pinned=0" + extraQuery + query, selectionArgs);

        if (cursor_data.getCount() > 0) {
            while (cursor_data.moveToNext()) {
                String onlineID = cursor_data.getString(cursor_data.getColumnIndex("online_id"));
                boolean is_synced = onlineID != null;
                boolean created_in_incentifs = cursor_data.getString(cursor_data.getColumnIndex("created_in")) != null && cursor_data.getString(cursor_data.getColumnIndex("created_in")).equals("2");
                mList.add(NotesAndTasksModel.addNotes(NotesModel.addSectionDataV2(
                        cursor_data.getString(cursor_data.getColumnIndex("id")),
                        cursor_data.getString(cursor_data.getColumnIndex("online_id")),
                        cursor_data.getString(cursor_data.getColumnIndex("department")),
                        cursor_data.getString(cursor_data.getColumnIndex("note_title")),
                        cursor_data.getString(cursor_data.getColumnIndex("note_content")),
                        cursor_data.getString(cursor_data.getColumnIndex("note_date_reminder")),
                        cursor_data.getString(cursor_data.getColumnIndex("note_time_reminder")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_branch")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_branch_name")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_account")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_account_name")),
                        cursor_data.getString(cursor_data.getColumnIndex("note_date_seen")),
                        is_synced,
                        false,
                        created_in_incentifs,
                        cursor_data.getString(cursor_data.getColumnIndex("date_created"))
                )));

            }
        }
        cursor_data.close();

    }

    /**
     * Unpinned counterpart of preparePinnedTasksList, with is_pinned=0, the true variant of the
     * date filter and false as the pinned flag. The status handling is the same as in the pinned
     * loader.
     */
    private void prepareAllTasksList() {
        FilterQuery filterQuery = new FilterQuery();
        String query = filterQuery.dateRangeFilter(notesAndTasksMainV2, true);
        String extraQuery = "";
        String[] selectionArgs = null;
        if (mVisitInfo != null) {
            extraQuery = " AND tagged_branch=?";
            selectionArgs = new String[]{mVisitInfo.getBranchCode()};
            Log.e(getClass().getSimpleName(), mVisitInfo.getBranchCode());
        }

        // The branch clause and the date clause are appended after the fixed conditions, so they
        // narrow the tasks already limited by is_deleted and is_pinned.
        Cursor cursor_data = mDb.rawQuery("SELECT * FROM tasks WHERE is_deleted=0 AND is_pinned=0" + extraQuery + query, selectionArgs);

        if (cursor_data.getCount() > 0) {
            while (cursor_data.moveToNext()) {
                String onlineID = cursor_data.getString(cursor_data.getColumnIndex("online_id"));
                boolean is_synced = onlineID != null;
                int task_status = Integer.parseInt(cursor_data.getString(cursor_data.getColumnIndex("status")));
                boolean created_in_incentifs = cursor_data.getString(cursor_data.getColumnIndex("created_in")) != null && cursor_data.getString(cursor_data.getColumnIndex("created_in")).equals("2");

                mList.add(NotesAndTasksModel.addTasks(TasksModel.addSectionDataV2(
                        cursor_data.getString(cursor_data.getColumnIndex("id")),
                        cursor_data.getString(cursor_data.getColumnIndex("online_id")),
                        cursor_data.getString(cursor_data.getColumnIndex("task_title")),
                        cursor_data.getString(cursor_data.getColumnIndex("task_content")),
                        cursor_data.getString(cursor_data.getColumnIndex("done_on")),
                        cursor_data.getString(cursor_data.getColumnIndex("due_date")),
                        cursor_data.getString(cursor_data.getColumnIndex("due_time")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_branch")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_branch_name")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_account")),
                        cursor_data.getString(cursor_data.getColumnIndex("tagged_account_name")),
                        cursor_data.getString(cursor_data.getColumnIndex("task_date_seen")),
                        is_synced,
                        false,
                        (task_status == 1),
                        created_in_incentifs,
                        cursor_data.getString(cursor_data.getColumnIndex("date_created"))
                )));

            }
        }
        cursor_data.close();

    }

    /**
     * Must be called before execute() for the loaders to filter by branch, because they read
     * mVisitInfo in doInBackground. onItemClick reads it again on every tap.
     */
    public void setVisitInfo(Visit visit) {
        mVisitInfo = visit;
    }

    /**
     * Here 0 selects the two-column grid and anything else the linear list. mRecyclerView exists
     * only after onPostExecute has run loadRecyclerView, so this must not be called before then.
     */
    public void setView(int view_toggle) {
        if (view_toggle == 0) { //grid view
            mLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Replaces the one static listener for every instance, including tasks that are already
     * running. A later call overrides an earlier one.
     */
    public static void setOnNotesAndTasksDeletedListener(OnNotesAndTasksDeletedListener listener) {
        mOnNotesAndTasksDeletedListener = listener;
    }
}

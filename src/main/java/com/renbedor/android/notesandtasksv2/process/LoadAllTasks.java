/*
 * Loads every task not marked deleted from the local tasks table into one sectioned list and shows
 * it in a new RecyclerView added to the given container. onPreExecute creates the empty list, its
 * adapter and the layout manager on the UI thread. doInBackground fills the list with three
 * queries in a fixed order, and onPostExecute wraps that same list in the view. Swipe and tap
 * handlers index straight into the list, so headers and task rows share one position space. Branch
 * filtering comes from setVisitInfo, and deleting swiped rows is handed to the static listener set
 * through setOnTasksDeletedListener.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.notesandtasksv2.AddTasks;
import com.renbedor.android.notesandtasksv2.NotesAndTasksMainV2;
import com.renbedor.android.notesandtasksv2.adapter.TasksAdapter;
import com.renbedor.android.notesandtasksv2.dialog.NotesAndTasksSwitchViewDialog;
import com.renbedor.android.notesandtasksv2.listener.OnTasksDeletedListener;
import com.renbedor.android.notesandtasksv2.model.TasksModel;
import com.renbedor.android.notesandtasksv2.util.FilterQuery;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadAllTasks extends AsyncTask<Void, Void, Void> implements RecyclerViewItemClickListener.OnItemClickListener {

    private Context mContext;
    /**
     * Opened in the constructor on the caller's thread, then queried from doInBackground on the
     * background thread.
     */
    private SQLiteDatabase mDb;

    /**
     * Holds section header rows and task rows in display order; an adapter position is used
     * directly as an index into it.
     */
    private List<TasksModel> mList;
    private TasksAdapter mAdapter;
    /**
     * Chosen in onPreExecute from the switch-view type, and replaced by setView.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Stays null until onPostExecute has run.
     */
    private RecyclerView mRecyclerView;
    private LinearLayout mRecyclerViewContainer;
    private NotesAndTasksMainV2 notesAndTasksMainV2;

    /**
     * Static, so one listener is shared by every LoadAllTasks; onSwiped hands editable rows to it,
     * which makes it the place where removal from mList and adapter updates happen.
     */
    private static OnTasksDeletedListener mOnTasksDeletedListener;

    private int mSwitchViewType;
    /**
     * When non-null, each of the three queries keeps only rows whose tagged_branch equals this
     * visit's branch code, and taps forward it to AddTasks; when null, tasks from all branches are
     * listed.
     */
    private Visit mVisitInfo;

    public LoadAllTasks(Context context, LinearLayout linearLayout, int switchView, NotesAndTasksMainV2 notesAndTasksMainV2) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        mSwitchViewType = switchView;
        mRecyclerViewContainer = linearLayout;
        this.notesAndTasksMainV2 = notesAndTasksMainV2;
    }

    @Override
    protected void onPreExecute() {
        // Created before doInBackground appends to it; the adapter keeps this same list, so the
        // rows added later are what it shows once attached.
        mList = new ArrayList<>();
        mAdapter = new TasksAdapter(mContext, mList);
        // The grid setting gives two vertical staggered columns; any other value gives a
        // single-column list.
        if (mSwitchViewType == NotesAndTasksSwitchViewDialog.SWITCH_VIEW_GRID) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The call order fixes the on-screen section order: Pinned, then Downloaded tasks, then
        // Created tasks; a section whose query returns no rows gets no header at all.
        preparePinnedTasksList();
        prepareDownloadedTasksList();
        prepareCreatedTasksList();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread, so the view can be built and added to the container here.
        loadRecyclerView();
    }

    private void loadRecyclerView() {

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Pads the left edge only, by 8 dp converted to pixels.
        mRecyclerView.setPadding(ScreenUtils.dpToPx(8), 0, 0, 0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached after the list is fully filled, so the first layout already
        // shows every row without a change notification.
        mRecyclerView.setAdapter(mAdapter);

        // Swipe-only touch handling: no drag flags are ever returned, and swipes on task rows go
        // through onSwiped.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                // Reordering is not supported; with zero drag flags this is not reached by a drag
                // gesture anyway.
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int adapterPosition = viewHolder.getAdapterPosition();
                // A holder with no adapter position, for example one being removed, gets no
                // gestures.
                if (adapterPosition == RecyclerView.NO_POSITION)
                    return makeMovementFlags(0, 0);
                TasksModel model = mList.get(adapterPosition);
                // Headers return zero swipe flags, so only task rows can be swiped, either left or
                // right.
                int swipeFlags = model.isHeader() ? 0 : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(0, swipeFlags);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                final int adapterPosition = viewHolder.getAdapterPosition();
                // The adapter was built on mList, so the adapter position picks the matching
                // model.
                final TasksModel model = mList.get(adapterPosition);
                if (!model.isHeader()) {
                    // A non-editable task is kept and a warning dialog is shown; an editable one
                    // is passed with the list, adapter and position to the deletion listener.
                    if (!model.isEditable()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("Warning");
                        builder.setMessage("Selected item cannot be deleted.");
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // After a swipe the row's view is left slid out; rebinding every
                                // row brings it back. The cancel listener does the same, so the
                                // row is restored whether the dialog closes by OK or is cancelled.
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        builder.create();
                        builder.show();
                    } else {
                        //delete item
                        mOnTasksDeletedListener.onTasksDeleted(model, mList, mAdapter, adapterPosition);
                    }
                }
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {

            }
        });
        // Connects the swipe callback above to this RecyclerView.
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Routes taps and long presses on rows to onItemClick and onLongItemClick of this object.
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView, this));
        // Each execution adds a newly built RecyclerView to the container.
        mRecyclerViewContainer.addView(mRecyclerView);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps on section headers do nothing; only task rows open the editor.
        if (!this.mList.get(position).isHeader()) {
            Intent intent = new Intent(mContext, AddTasks.class);
            // The local id column identifies the task, and the visit info is forwarded unchanged.
            intent.putExtra("id", this.mList.get(position).getId());
            intent.putExtra("intent_type", 0);
            intent.putExtra("visit_info", mVisitInfo);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onLongItemClick(View view, int position) {

    }

    private void preparePinnedTasksList() {
        // Pinned tasks are selected regardless of online_id, so both downloaded and locally
        // created tasks can appear here.
        String query = "SELECT * FROM tasks WHERE is_deleted=0 AND is_pinned=1";
        FilterQuery dateRangeFilter = new FilterQuery();
        String branchFilter = "";
        String[] branchArgs = null;
        // This section passes false as the second argument while the other two pass true; the
        // returned text is appended straight after the WHERE conditions, so it has to be empty or
        // begin with its own connector.
        String dateQueryPinned = dateRangeFilter.dateRangeFilter(notesAndTasksMainV2, false);
        if (mVisitInfo != null) {
            // The branch code is bound to the placeholder through branchArgs; with no visit,
            // branchArgs stays null because the query then has no placeholder.
            branchFilter = " AND tagged_branch=?";
            branchArgs = new String[]{String.valueOf(mVisitInfo.getBranchCode())};
            Log.e(getClass().getSimpleName(), mVisitInfo.getBranchCode());
        }
        query = query + branchFilter + dateQueryPinned;
        Cursor cursor = mDb.rawQuery(query, branchArgs);
        // The header is added only when at least one row matched.
        if (cursor.getCount() > 0) {
            mList.add(TasksModel.addSectionHeader("Pinned"));
            while (cursor.moveToNext()) {
                String onlineId = cursor.getString(cursor.getColumnIndex("online_id"));
                // The status column is read as an integer; only the value 1 marks the task
                // completed.
                int isCompleted = Integer.parseInt(cursor.getString(cursor.getColumnIndex("status")));
                // True only when created_in is non-null and equals the text "2"; null or any other
                // value gives false.
                boolean isV2 = cursor.getString(cursor.getColumnIndex("created_in")) != null
                        && cursor.getString(cursor.getColumnIndex("created_in")).equals("2");
                // Flags: the first is whether this row has an online id, the second is true only
                // in the pinned section.
                mList.add(TasksModel.addSectionDataV2(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("online_id")),
                        cursor.getString(cursor.getColumnIndex("task_title")),
                        cursor.getString(cursor.getColumnIndex("task_content")),
                        cursor.getString(cursor.getColumnIndex("done_on")),
                        cursor.getString(cursor.getColumnIndex("due_date")),
                        cursor.getString(cursor.getColumnIndex("due_time")),
                        cursor.getString(cursor.getColumnIndex("tagged_branch")),
                        cursor.getString(cursor.getColumnIndex("tagged_branch_name")),
                        cursor.getString(cursor.getColumnIndex("tagged_account")),
                        cursor.getString(cursor.getColumnIndex("tagged_account_name")),
                        cursor.getString(cursor.getColumnIndex("task_date_seen")),
                        onlineId != null,
                        true,
                        isCompleted == 1,
                        isV2,
                        cursor.getString(cursor.getColumnIndex("date_created"))
                ));
            }
        }
        // Closed once all rows have been copied into model objects.
        cursor.close();
    }

    private void prepareDownloadedTasksList() {
        // Unpinned tasks that carry an online id make up the "Downloaded tasks" section.
        String query = "SELECT * FROM tasks WHERE online_id IS NOT NULL AND is_deleted=0 AND is_pinned=0";
        FilterQuery dateRangeFilter = new FilterQuery();
        String branchFilter = "";
        String[] branchArgs = null;
        String dateQueryDownloads = dateRangeFilter.dateRangeFilter(notesAndTasksMainV2, true);
        if (mVisitInfo != null) {
            branchFilter = " AND tagged_branch=?";
            branchArgs = new String[]{String.valueOf(mVisitInfo.getBranchCode())};
            Log.e(getClass().getSimpleName(), mVisitInfo.getBranchCode());
        }
        query = query + branchFilter + dateQueryDownloads;
        Cursor cursor = mDb.rawQuery(query, branchArgs);
        if (cursor.getCount() > 0) {
            mList.add(TasksModel.addSectionHeader("Downloaded tasks"));
            while (cursor.moveToNext()) {
                int isCompleted = Integer.parseInt(cursor.getString(cursor.getColumnIndex("status")));
                boolean isV2 = cursor.getString(cursor.getColumnIndex("created_in")) != null
                        && cursor.getString(cursor.getColumnIndex("created_in")).equals("2");
                // The query guarantees an online id, so the first flag is the constant true; the
                // pinned flag is false.
                mList.add(TasksModel.addSectionDataV2(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("online_id")),
                        cursor.getString(cursor.getColumnIndex("task_title")),
                        cursor.getString(cursor.getColumnIndex("task_content")),
                        cursor.getString(cursor.getColumnIndex("done_on")),
                        cursor.getString(cursor.getColumnIndex("due_date")),
                        cursor.getString(cursor.getColumnIndex("due_time")),
                        cursor.getString(cursor.getColumnIndex("tagged_branch")),
                        cursor.getString(cursor.getColumnIndex("tagged_branch_name")),
                        cursor.getString(cursor.getColumnIndex("tagged_account")),
                        cursor.getString(cursor.getColumnIndex("tagged_account_name")),
                        cursor.getString(cursor.getColumnIndex("task_date_seen")),
                        true,
                        false,
                        isCompleted == 1, isV2,
                        cursor.getString(cursor.getColumnIndex("date_created"))
                ));
            }
        }
        cursor.close();
    }

    private void prepareCreatedTasksList() {
        // Unpinned tasks with no online id make up the "Created tasks" section.
        String query = "SELECT * FROM tasks WHERE online_id IS NULL AND is_deleted=0 AND is_pinned=0";
        FilterQuery dateRangeFilter = new FilterQuery();
        String branchFilter = "";
        String[] branchArgs = null;
        String dateQueryCreated = dateRangeFilter.dateRangeFilter(notesAndTasksMainV2, true);
        if (mVisitInfo != null) {
            branchFilter = " AND tagged_branch=?";
            branchArgs = new String[]{String.valueOf(mVisitInfo.getBranchCode())};
            Log.e(getClass().getSimpleName(), mVisitInfo.getBranchCode());
        }
        query = query + branchFilter + dateQueryCreated;
        Cursor cursor = mDb.rawQuery(query, branchArgs);
        if (cursor.getCount() > 0) {
            mList.add(TasksModel.addSectionHeader("Created tasks"));
            while (cursor.moveToNext()) {
                int isCompleted = Integer.parseInt(cursor.getString(cursor.getColumnIndex("status")));
                boolean isV2 = cursor.getString(cursor.getColumnIndex("created_in")) != null
                        && cursor.getString(cursor.getColumnIndex("created_in")).equals("2");
                // No online id and not pinned, so both leading flags are false.
                mList.add(TasksModel.addSectionDataV2(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("online_id")),
                        cursor.getString(cursor.getColumnIndex("task_title")),
                        cursor.getString(cursor.getColumnIndex("task_content")),
                        cursor.getString(cursor.getColumnIndex("done_on")),
                        cursor.getString(cursor.getColumnIndex("due_date")),
                        cursor.getString(cursor.getColumnIndex("due_time")),
                        cursor.getString(cursor.getColumnIndex("tagged_branch")),
                        cursor.getString(cursor.getColumnIndex("tagged_branch_name")),
                        cursor.getString(cursor.getColumnIndex("tagged_account")),
                        cursor.getString(cursor.getColumnIndex("tagged_account_name")),
                        cursor.getString(cursor.getColumnIndex("task_date_seen")),
                        false,
                        false,
                        isCompleted == 1, isV2,
                        cursor.getString(cursor.getColumnIndex("date_created"))
                ));
            }
        }
        cursor.close();
    }

    /**
     * doInBackground reads this field, so it only filters the lists if called before execute.
     */
    public void setVisitInfo(Visit info) {
        mVisitInfo = info;
    }

    /**
     * 0 selects the two-column staggered grid and any other value the list; it uses mRecyclerView,
     * so it can only be called after onPostExecute has built it.
     */
    public void setView(int view) {
        if (view == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Sets the static listener shared by all instances, including ones already running.
     */
    public static void setOnTasksDeletedListener(OnTasksDeletedListener listener) {
        mOnTasksDeletedListener = listener;
    }
}

/*
 * Lists tasks marked deleted (is_deleted=1) in a RecyclerView added to the given container, under
 * one "Deleted tasks" header that appears only when at least one row matches. onPreExecute creates
 * the list, adapter and layout manager on the UI thread, doInBackground fills the list from a
 * single query, and onPostExecute builds the view around it and registers a tap listener. An
 * optional branch filter comes from setVisitInfo, which must run before execute.
 */
package com.renbedor.android.notesandtasksv2.process;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.notesandtasksv2.NotesAndTasksMainV2;
import com.renbedor.android.notesandtasksv2.adapter.TasksAdapter;
import com.renbedor.android.notesandtasksv2.dialog.NotesAndTasksSwitchViewDialog;
import com.renbedor.android.notesandtasksv2.model.TasksModel;
import com.renbedor.android.notesandtasksv2.util.FilterQuery;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadDeletedTasks extends AsyncTask<Void, Void, Void> implements RecyclerViewItemClickListener.OnItemClickListener {

    private Context mContext;
    private SQLiteDatabase mDb;

    /**
     * Holds the header followed by deleted task rows, shared with the adapter.
     */
    private List<TasksModel> mList;
    private TasksAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private RecyclerView mRecyclerView;
    private LinearLayout mRecyclerViewContainer;
    private NotesAndTasksMainV2 notesAndTasksMainV2;

    private int mSwitchViewType;
    /**
     * When non-null, only tasks whose tagged_branch equals its branch code are listed.
     */
    private Visit mVisitInfo;

    public LoadDeletedTasks(Context context, LinearLayout linearLayout, int switchView, NotesAndTasksMainV2 notesAndTasksMainV2) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        mSwitchViewType = switchView;
        mRecyclerViewContainer = linearLayout;
        this.notesAndTasksMainV2 = notesAndTasksMainV2;
    }

    @Override
    protected void onPreExecute() {
        // Built on the UI thread before doInBackground appends; the adapter reads this same list.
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
        prepareDeletedTasksList();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after the list is full, so no change notification is needed for
        // the first layout.
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Pads the left edge only, by 8 dp converted to pixels.
        mRecyclerView.setPadding(ScreenUtils.dpToPx(8), 0, 0, 0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Taps and long presses on rows are routed to onItemClick and onLongItemClick of this
        // object.
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView, this));
        // Each execution adds a newly built RecyclerView to the container.
        mRecyclerViewContainer.addView(mRecyclerView);
    }

    private void prepareDeletedTasksList() {
        // Every soft-deleted task is selected, whether pinned or not and whether it has an online
        // id or not.
        String query = "SELECT * FROM tasks WHERE is_deleted=1";
        FilterQuery dateRangeFilter = new FilterQuery();
        String branchFilter = "";
        String[] branchArgs = null;
        // The date-range text is appended straight after the WHERE conditions, so it must be empty
        // or start with its own connector.
        String dateQueryDeleted = dateRangeFilter.dateRangeFilter(notesAndTasksMainV2, true);
        if (mVisitInfo != null) {
            // The branch code is bound to this placeholder; with no visit, branchArgs stays null
            // and the query has no placeholder.
            branchFilter = " AND tagged_branch=?";
            branchArgs = new String[]{String.valueOf(mVisitInfo.getBranchCode())};
            Log.e(getClass().getSimpleName(), mVisitInfo.getBranchCode());
        }
        query = query + branchFilter + dateQueryDeleted;
        Cursor cursor = mDb.rawQuery(query, branchArgs);
        // No header is added when the query returns no rows.
        if (cursor.getCount() > 0) {
            mList.add(TasksModel.addSectionHeader("Deleted tasks"));
            while (cursor.moveToNext()) {
                String onlineId = cursor.getString(cursor.getColumnIndex("online_id"));
                // The status column is read as an integer; only 1 marks the task completed.
                int isCompleted = Integer.parseInt(cursor.getString(cursor.getColumnIndex("status")));
                // True only when created_in is non-null and equals the text "2"; null or other
                // values give false.
                boolean isV2 = cursor.getString(cursor.getColumnIndex("created_in")) != null
                        && cursor.getString(cursor.getColumnIndex("created_in")).equals("2");
                // The first flag is whether the row has an online id; the pinned-section flag is
                // false for every deleted task.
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
                        false,
                        isCompleted == 1,
                        isV2,
                        cursor.getString(cursor.getColumnIndex("date_created"))
                ));
            }
        }
        // Closed once all rows are copied into models.
        cursor.close();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onLongItemClick(View view, int position) {

    }

    /**
     * Read by doInBackground, so it filters only when set before execute.
     */
    public void setVisitInfo(Visit info) {
        mVisitInfo = info;
    }

    /**
     * 0 selects the staggered grid and any other value the list; it needs mRecyclerView, which
     * exists only after onPostExecute.
     */
    public void setView(int view) {
        if (view == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
    }
}

/*
 * Loads completed tasks from the local tasks table on a background thread and shows them in a
 * RecyclerView that is added to a given container. onPreExecute creates the empty list, its
 * adapter and a grid or linear layout manager on the UI thread. doInBackground queries the table
 * and fills the list, and onPostExecute builds the RecyclerView and attaches it. setVisitInfo must
 * come before execute to limit rows to one branch, and setView swaps the layout once the view
 * exists.
 */
package com.renbedor.android.notesandtasksv2.process;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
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

public class LoadAccomplishedTasks extends AsyncTask<Void,Void,Void> implements RecyclerViewItemClickListener.OnItemClickListener {
    private Context mContext;
    private SQLiteDatabase mDb;
    /**
     * Compared with NotesAndTasksSwitchViewDialog.SWITCH_VIEW_GRID in onPreExecute; any other
     * value gives a single-column list.
     */
    private int mSwitchViewType;

    private LinearLayout mRecyclerViewContainer;
    private RecyclerView mRecyclerView;

    /**
     * Rows are added in doInBackground, and the adapter reaches a RecyclerView only in
     * onPostExecute, after filling is done.
     */
    private List<TasksModel> mList;
    private TasksAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private NotesAndTasksMainV2 notesAndTasksMainV2;

    /**
     * Null unless setVisitInfo is called before execute; when set, the query keeps only tasks
     * tagged with its branch code.
     */
    private Visit mVisitInfo;

    public LoadAccomplishedTasks(Context mContext, LinearLayout mRecyclerViewContainer, int mSwitchViewType, NotesAndTasksMainV2 notesAndTasksMainV2) {
        this.mContext = mContext;
        // Opened on the calling thread so the background query can use it.
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        this.mSwitchViewType = mSwitchViewType;
        this.mRecyclerViewContainer = mRecyclerViewContainer;
        this.notesAndTasksMainV2 = notesAndTasksMainV2;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the list, adapter and layout manager
        // exist before any row is added.
        mList = new ArrayList<>();
        mAdapter = new TasksAdapter(mContext,mList);
        // The grid setting gives a staggered grid with two vertical columns; every other value
        // gives a linear list.
        if (mSwitchViewType == NotesAndTasksSwitchViewDialog.SWITCH_VIEW_GRID)
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        else
            mLayoutManager = new LinearLayoutManager(mContext);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        prepareAccomplishedTasksList();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        loadRecyclerView();
    }

    /**
     * Builds the RecyclerView in code to fill the container's width and height with 8dp of left
     * padding, and routes taps back to this task through RecyclerViewItemClickListener.
     */
    private void loadRecyclerView() {
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mRecyclerView.setPadding(ScreenUtils.dpToPx(8),0,0,0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext,mRecyclerView,this));
        mRecyclerViewContainer.addView(mRecyclerView);
    }

    /**
     * Taps and long presses on accomplished tasks have no effect; both methods exist to satisfy
     * OnItemClickListener.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onLongItemClick(View view, int position) {

    }

    /**
     * Builds one query from rows with status '1', an optional branch clause bound through
     * selectionArgs, and then the date-range text from FilterQuery. With a visit whose branch code
     * is 101, the SQL gets AND tagged_branch=? with args {"101"}; without a visit the clause is
     * empty and no argument is bound.
     */
    private void prepareAccomplishedTasksList() {
        String filterQuery = new FilterQuery().dateRangeFilter(notesAndTasksMainV2, true);
        String taggedBranchQuery = "";
        String[] selectionArgs = null;
        if (mVisitInfo != null) {
            taggedBranchQuery = " AND tagged_branch=?";
            selectionArgs = new String[]{String.valueOf(mVisitInfo.getBranchCode())};
            Log.e(getClass().getSimpleName(), mVisitInfo.getBranchCode());
        }
        Cursor cursor = mDb.rawQuery("SELECT * FROM tasks WHERE status='1'" + taggedBranchQuery + filterQuery, selectionArgs);
        // The header is added only when rows exist, so an empty result leaves the list empty
        // rather than showing a lone header.
        if (cursor.getCount() > 0) {
            mList.add(TasksModel.addSectionHeader("Accomplished tasks"));

            while(cursor.moveToNext()){

                String onlineId = cursor.getString(cursor.getColumnIndex("online_id"));

                int status = Integer.parseInt(cursor.getString(cursor.getColumnIndex("status")));

                // A created_in value of "2" marks the task as coming from an external app; null or
                // any other value leaves the flag false. The null check comes first so that equals
                // is never called on null.
                boolean isFromExternalApp = false;
                if (cursor.getString(cursor.getColumnIndex("created_in")) != null) {
                    if (cursor.getString(cursor.getColumnIndex("created_in")).equals("2"))
                        isFromExternalApp = true;
                }

                // The flag after the seen date is true when the row has an online id.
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
                        (onlineId != null),
                        false,
                        true,
                        isFromExternalApp,
                        cursor.getString(cursor.getColumnIndex("date_created"))));

            }

        }

        // Reached whether or not the query returned rows, so the cursor is always closed.
        cursor.close();
    }

    public void setVisitInfo(Visit visit) {
        mVisitInfo = visit;
    }

    /**
     * Here 0 selects the two-column grid and any other value the linear list. It uses
     * mRecyclerView, which is created only in onPostExecute, so the task must have finished first.
     */
    public void setView(int i) {
        if (i == 0)
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        else
            mLayoutManager = new LinearLayoutManager(mContext);

        mRecyclerView.setLayoutManager(mLayoutManager);
    }
}

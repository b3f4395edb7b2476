/*
 * Loads open tasks, those not deleted and with status 0, whose due date and time have already
 * passed, and shows them in a RecyclerView added to a given container. The AsyncTask prepares an
 * empty list, adapter and layout manager on the UI thread. It fills the list from the tasks table
 * in the background, then builds the view and attaches the adapter and a touch listener in
 * onPostExecute. Tapping a task row opens AddTasks for that task, passing the current visit.
 * setVisitInfo must be called before execute, and setView only after the view exists.
 */
package com.renbedor.android.notesandtasksv2.process;

import android.content.Context;
import android.content.Intent;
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
import com.renbedor.android.notesandtasksv2.AddTasks;
import com.renbedor.android.notesandtasksv2.NotesAndTasksMainV2;
import com.renbedor.android.notesandtasksv2.adapter.TasksAdapter;
import com.renbedor.android.notesandtasksv2.dialog.NotesAndTasksSwitchViewDialog;
import com.renbedor.android.notesandtasksv2.model.TasksModel;
import com.renbedor.android.notesandtasksv2.util.FilterQuery;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.ScreenUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own item click listener, so taps are resolved against mList by adapter position.
 */
public class LoadOverdueTasks extends AsyncTask<Void, Void, Void> implements RecyclerViewItemClickListener.OnItemClickListener{
    private Context mContext;
    private LinearLayout mRecyclerViewContainer;
    private RecyclerView mRecyclerView;
    private TasksAdapter mAdapter;
    private SQLiteDatabase mDb;
    private int mSwitchViewType;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Shared with the adapter and read by onItemClick, so list positions match adapter positions,
     * with the header at 0 when present.
     */
    private List<TasksModel> mList;
    /**
     * Optional; when null, tasks from every branch are loaded and AddTasks receives a null
     * visit_info extra.
     */
    private Visit mVisitInfo;
    private NotesAndTasksMainV2 notesAndTasksMainV2;

    public LoadOverdueTasks(Context context, LinearLayout recyclerViewContainer, int viewType, NotesAndTasksMainV2 notesAndTasksMainV2){
        mContext = context;
        // The readable database is opened in the constructor, so on the thread that creates the
        // task.
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        mSwitchViewType = viewType;
        mRecyclerViewContainer = recyclerViewContainer;
        this.notesAndTasksMainV2 = notesAndTasksMainV2;
    }

    @Override
    protected void onPreExecute() {
        mList = new ArrayList<>();
        // The adapter wraps the still-empty list; rows added in the background reach it because
        // the same list object is shared.
        mAdapter = new TasksAdapter(mContext, mList);
        if(mSwitchViewType == NotesAndTasksSwitchViewDialog.SWITCH_VIEW_GRID){
            // Grid mode uses two vertical staggered columns.
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }else{
            mLayoutManager = new LinearLayoutManager(mContext);
        }

    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Runs off the UI thread and only fills mList, leaving all view work to onPostExecute.
        prepareAccomplishedTasksList();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        loadRecyclerView();
    }

    /**
     * Runs on the UI thread after the list is complete; a new RecyclerView is created and appended
     * to the container on each run.
     */
    private void loadRecyclerView(){
        mRecyclerView = new RecyclerView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        mRecyclerView.setLayoutParams(params);
        // Only the left edge gets padding, 8 dp converted to pixels.
        mRecyclerView.setPadding(ScreenUtils.dpToPx(8), 0, 0, 0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // The click listener needs the RecyclerView itself to map a touch to a position, so it is
        // added after the view is created; this task receives the callbacks.
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView, this));
        mRecyclerViewContainer.addView(mRecyclerView);

    }

    private void prepareAccomplishedTasksList(){
        FilterQuery filterQuery = new FilterQuery();
        // The date range clause from FilterQuery is appended directly after the other conditions,
        // so it must be empty or a valid continuation of the WHERE clause.
        String filterDateRangeQuery = filterQuery.dateRangeFilter(notesAndTasksMainV2, true);
        String filterBranchQuery = "";
        String[] selectionArgs = null;
        // The branch clause and its single argument are set together, so the one ? placeholder
        // always has a value.
        if(mVisitInfo != null) {
            filterBranchQuery = " AND tagged_branch=?";
            selectionArgs = new String[]{String.valueOf(mVisitInfo.getBranchCode())};
            Log.e(getClass().getSimpleName(), mVisitInfo.getBranchCode());
        }
        // Selects undeleted tasks with status '0' and a due date that is not null, empty or all
        // zeros; whether a task is overdue is decided per row by comparing times.
        String notesQueryStr = "SELECT * FROM tasks WHERE is_deleted='0' AND status = '0' " +
                " AND (due_date IS NOT NULL AND due_date IS NOT '' AND due_date IS NOT '0000-00-00')"+filterBranchQuery+filterDateRangeQuery;

        Cursor cursor = mDb.rawQuery(notesQueryStr, selectionArgs);
        Log.e("sql", notesQueryStr);
        if(cursor.getCount() > 0){
            // The header is added as soon as the query returns rows, before any row is checked, so
            // the list can end up holding only the header.
            mList.add(TasksModel.addSectionHeader("Overdue tasks"));
            while (cursor.moveToNext()){
                try {
                    // Both strings must match this pattern fully; a due_time without seconds, such
                    // as 14:05, or a null due_time makes parse throw and the row is skipped.
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    String dueDateTimeStr = cursor.getString(cursor.getColumnIndex("due_date"))+" "+cursor.getString(cursor.getColumnIndex("due_time"));
                    // dueDateTime holds the current time from DateTimeUtils.getDateTime(), while
                    // dueDate holds the task's due moment; a task due at exactly the current
                    // second is not listed.
                    Date dueDateTime = sdf.parse(DateTimeUtils.getDateTime());
                    Date dueDate = sdf.parse(dueDateTimeStr);
                    String onlineId = cursor.getString(cursor.getColumnIndex("online_id"));
                    // Rows from this query have status 0, so the status == 1 argument below
                    // evaluates to false for them.
                    int status = Integer.parseInt(cursor.getString(cursor.getColumnIndex("status")));
                    // A created_in of "2" marks the task as created online; a null column gives
                    // false instead of throwing.
                    boolean isCreatedOnline = cursor.getString(cursor.getColumnIndex("created_in")) != null &&
                            cursor.getString(cursor.getColumnIndex("created_in")).equals("2");
                    // Only tasks whose due time has already passed are overdue
                    if (dueDateTime.compareTo(dueDate) > 0) {
                        // Each overdue row becomes one data item; the flag after task_date_seen is
                        // true whenever online_id is non-null.
                        mList.add(TasksModel.addSectionDataV2(cursor.getString(cursor.getColumnIndex("id")),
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
                                status == 1,
                                isCreatedOnline,
                                cursor.getString(cursor.getColumnIndex("date_created"))));
                    }
                } catch (ParseException e) {
                    // A parse failure skips only this row; the loop continues with the next one.
                    e.printStackTrace();
                }

            }

        }
        // The cursor is closed on every path, including when the query returns no rows.
        cursor.close();
    }

    /**
     * Must be called before execute, since doInBackground reads this field; onItemClick also
     * passes it on.
     */
    public void setVisitInfo(Visit visitInfo){
        mVisitInfo = visitInfo;
    }

    /**
     * Uses 0 for the grid layout and any other value for a list; mRecyclerView is null until
     * onPostExecute runs, so call this only after the task has finished.
     */
    public void setView(int viewSwitch) {
        if(viewSwitch == 0){
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }else{
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
    }


    @Override
    public void onItemClick(View view, int position) {
        // The position comes from the touch listener and indexes mList directly, which matches the
        // adapter because both share the same list.
        TasksModel tasksModel = mList.get(position);
        // Header rows carry no task, so taps on them are ignored.
        if (!tasksModel.isHeader()) {
            Intent intent = new Intent(mContext, AddTasks.class);
            intent.putExtra("id", tasksModel.getId());
            intent.putExtra("intent_type", 0);
            intent.putExtra("visit_info", mVisitInfo);
            mContext.startActivity(intent);
        }
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onLongItemClick(View view, int position) {

    }
}

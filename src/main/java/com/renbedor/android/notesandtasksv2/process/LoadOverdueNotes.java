/*
 * Loads notes whose reminder date and time have already passed and shows them in a RecyclerView
 * added to a given container. The AsyncTask sets up an empty list, adapter and layout manager on
 * the UI thread in onPreExecute. It fills the list from the notes table in doInBackground. Only
 * after that does onPostExecute create the RecyclerView and attach the adapter. setVisitInfo must
 * be called before execute for its branch filter to apply, and setView works only after
 * onPostExecute has created the view.
 */
package com.renbedor.android.notesandtasksv2.process;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.notesandtasksv2.NotesAndTasksMainV2;
import com.renbedor.android.notesandtasksv2.adapter.NotesAdapter;
import com.renbedor.android.notesandtasksv2.dialog.NotesAndTasksSwitchViewDialog;
import com.renbedor.android.notesandtasksv2.model.NotesModel;
import com.renbedor.android.notesandtasksv2.util.FilterQuery;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.ScreenUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LoadOverdueNotes extends AsyncTask<Void, Void, Void> {
    private Context mContext;
    private LinearLayout mRecyclerViewContainer;
    private RecyclerView mRecyclerView;
    private NotesAdapter mAdapter;
    private SQLiteDatabase mDb;
    /**
     * Compared with NotesAndTasksSwitchViewDialog.SWITCH_VIEW_GRID in onPreExecute; any other
     * value gives a single-column list.
     */
    private int mSwitchViewType;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Filled on the background thread and shared with the adapter; the adapter is attached only
     * after filling ends, so no change notification is needed.
     */
    private List<NotesModel> mList;
    /**
     * Optional; when null, no branch condition is added and notes from every branch are loaded.
     */
    private Visit mVisitInfo;
    private NotesAndTasksMainV2 notesAndTasksMainV2;

    public LoadOverdueNotes(Context context, LinearLayout recyclerViewContainer, int viewType, NotesAndTasksMainV2 notesAndTasksMainV2){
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
        // The adapter wraps the still-empty list; rows added later in doInBackground reach it
        // because the same list object is shared.
        mAdapter = new NotesAdapter(mContext, mList);
        if(mSwitchViewType == NotesAndTasksSwitchViewDialog.SWITCH_VIEW_GRID){
            // Grid mode uses two vertical staggered columns.
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }else{
            mLayoutManager = new LinearLayoutManager(mContext);
        }

    }

    @Override
    protected Void doInBackground(Void... voids) {
        prepareOverdueNotesList();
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
        mRecyclerViewContainer.addView(mRecyclerView);

    }

    private void prepareOverdueNotesList(){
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
        // Rows with a null, empty or all-zero reminder date are excluded in SQL; whether a row is
        // overdue is decided per row below by comparing times.
        String notesQueryStr = "SELECT * FROM notes WHERE is_deleted=0 AND (note_date_reminder IS NOT NULL AND note_date_reminder IS NOT '' AND note_date_reminder IS NOT '0000-00-00')"+filterBranchQuery+filterDateRangeQuery;
        Cursor cursor = mDb.rawQuery(notesQueryStr, selectionArgs);
        Log.e(getClass().getSimpleName(), String.valueOf(cursor.getCount()));
        if(cursor.getCount() > 0){
            // The header is added as soon as the query returns rows, before any row is checked, so
            // the list can end up holding only the header.
            mList.add(NotesModel.addSectionHeader("Overdue notes"));
            while (cursor.moveToNext()){
                try {

                    String onlineId = cursor.getString(cursor.getColumnIndex("online_id"));
                    Log.e("notes Overdue", cursor.getString(cursor.getColumnIndex("note_title")));
                    // Both strings must match this pattern fully; a time stored without seconds,
                    // such as 09:30, makes parse throw and the row is skipped.
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    // If note_time_reminder is null, the joined string ends in the text null and
                    // cannot be parsed.
                    String dueDateTimeStr = cursor.getString(cursor.getColumnIndex("note_date_reminder"))+" "+cursor.getString(cursor.getColumnIndex("note_time_reminder"));
                    // dueDateTime holds the current time from DateTimeUtils.getDateTime(), parsed
                    // with the same pattern as the reminder.
                    Date dueDateTime = sdf.parse(DateTimeUtils.getDateTime());
                    // dueDate holds the reminder; it counts only when the current time is strictly
                    // later, so a reminder equal to the current second is not listed.
                    Date dueDate = sdf.parse(dueDateTimeStr);
                    // Only reminders already past the current time are overdue
                    if (dueDateTime.compareTo(dueDate) > 0) {
                        // A created_in of "2" marks the note as created online; a null column
                        // gives false instead of throwing.
                        boolean isCreatedOnline = cursor.getString(cursor.getColumnIndex("created_in")) != null && cursor.getString(cursor.getColumnIndex("created_in")).equals("2");
                        // Each overdue row becomes one data item; the flag after note_date_seen is
                        // true whenever online_id is non-null.
                        mList.add(NotesModel.addSectionDataV2(cursor.getString(cursor.getColumnIndex("id")),
                                cursor.getString(cursor.getColumnIndex("online_id")),
                                cursor.getString(cursor.getColumnIndex("department")),
                                cursor.getString(cursor.getColumnIndex("note_title")),
                                cursor.getString(cursor.getColumnIndex("note_content")),
                                cursor.getString(cursor.getColumnIndex("note_date_reminder")),
                                cursor.getString(cursor.getColumnIndex("note_time_reminder")),
                                cursor.getString(cursor.getColumnIndex("tagged_branch")),
                                cursor.getString(cursor.getColumnIndex("tagged_branch_name")),
                                cursor.getString(cursor.getColumnIndex("tagged_account")),
                                cursor.getString(cursor.getColumnIndex("tagged_account_name")),
                                cursor.getString(cursor.getColumnIndex("note_date_seen")),
                                onlineId != null,
                                true,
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
     * Must be called before execute, since doInBackground reads this field.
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

}

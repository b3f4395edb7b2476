/*
 * Lists notes marked deleted (is_deleted=1) in a RecyclerView added to the given container, under
 * a single "Deleted notes" header that is added only when at least one row matches. The list and
 * adapter are created in onPreExecute, filled by one query in doInBackground and shown in
 * onPostExecute, which is the same three-step order the task loaders use. setVisitInfo, called
 * before execute, narrows the query to one branch. No tap or swipe handling is attached to this
 * view.
 */
package com.renbedor.android.notesandtasksv2.process;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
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
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadDeletedNotes extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    private SQLiteDatabase mDb;

    /**
     * Holds the header followed by the deleted notes; the adapter reads this same list.
     */
    private List<NotesModel> mList;
    private NotesAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private RecyclerView mRecyclerView;
    private LinearLayout mRecyclerViewContainer;
    private NotesAndTasksMainV2 notesAndTasksMainV2;

    private int mSwitchViewType;
    /**
     * When non-null, only notes whose tagged_branch matches its branch code are listed.
     */
    private Visit mVisitInfo;

    public LoadDeletedNotes(Context context, LinearLayout linearLayout, int switchView, NotesAndTasksMainV2 notesAndTasksMainV2) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        mSwitchViewType = switchView;
        mRecyclerViewContainer = linearLayout;
        this.notesAndTasksMainV2 = notesAndTasksMainV2;
    }

    @Override
    protected void onPreExecute() {
        // Created on the UI thread before doInBackground appends rows; the adapter keeps this list
        // rather than a copy of it.
        mList = new ArrayList<>();
        mAdapter = new NotesAdapter(mContext, mList);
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
        prepareDeletedNotesList();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after the list is full, so the adapter shows every row on first
        // layout.
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Pads the left edge only, by 8 dp converted to pixels.
        mRecyclerView.setPadding(ScreenUtils.dpToPx(8), 0, 0, 0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerViewContainer.addView(mRecyclerView);
    }

    private void prepareDeletedNotesList() {
        // Only soft-deleted notes are selected; unlike the tasks screen there is no pinned or
        // online split.
        String query = "SELECT * FROM notes WHERE is_deleted=1";
        FilterQuery dateRangeFilter = new FilterQuery();
        String branchFilter = "";
        String[] branchArgs = null;
        // The returned date-range text is appended straight after the WHERE conditions, so it must
        // be empty or start with its own connector.
        String dateQueryDeleted = dateRangeFilter.dateRangeFilter(notesAndTasksMainV2, true);
        if (mVisitInfo != null) {
            // The branch code is bound to the placeholder; without a visit, branchArgs stays null
            // and the query has no placeholder.
            branchFilter = " AND tagged_branch=?";
            branchArgs = new String[]{String.valueOf(mVisitInfo.getBranchCode())};
            Log.e(getClass().getSimpleName(), mVisitInfo.getBranchCode());
        }
        query = query + branchFilter + dateQueryDeleted;
        Cursor cursor = mDb.rawQuery(query, branchArgs);
        if (cursor.getCount() > 0) {
            mList.add(NotesModel.addSectionHeader("Deleted notes"));
            while (cursor.moveToNext()) {
                // Read once so the first flag below reflects whether this note has an online id.
                String onlineId = cursor.getString(cursor.getColumnIndex("online_id"));
                // True only when created_in is non-null and equals the text "2"; null or anything
                // else gives false.
                boolean isV2 = cursor.getString(cursor.getColumnIndex("created_in")) != null
                        && cursor.getString(cursor.getColumnIndex("created_in")).equals("2");
                // The flag after the online-id check is the constant false for every deleted note.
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
                        onlineId != null, false,
                        isV2, cursor.getString(cursor.getColumnIndex("date_created"))));
            }
        }
        // Closed after all rows are copied into models.
        cursor.close();
    }

    /**
     * doInBackground reads this field, so it must be set before execute to take effect.
     */
    public void setVisitInfo(Visit info) {
        mVisitInfo = info;
    }

    /**
     * 0 selects the staggered grid and any other value the list; it calls into mRecyclerView,
     * which exists only after onPostExecute.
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

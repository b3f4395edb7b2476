/*
 * Loads the notes and tasks whose reminder or due date matches one date and shows them in a
 * RecyclerView that it builds and adds to a given container. As an AsyncTask, onPreExecute creates
 * the shared list, adapter and layout manager on the UI thread. doInBackground then fills that
 * list from four queries against the notes and tasks tables, and onPostExecute builds the
 * RecyclerView with tap and swipe handling. setVisitInfo must be called before execute to limit
 * every query to one branch, and the static delete listener must be set before an editable row is
 * swiped.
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
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the item click listener so that RecyclerViewItemClickListener can send taps back to
 * onItemClick with the row's adapter position.
 */
public class LoadAllNotesAndTasksByReminderDate extends AsyncTask<Void, Void, Void> implements
        RecyclerViewItemClickListener.OnItemClickListener{

    private Context mContext;

    private RecyclerView mRecyclerView;
    private NotesAndTasksAdapter mAdapter;
    /**
     * Rows in display order: headers, notes and tasks. The same list object is passed to the
     * adapter constructor and to the delete listener, and the click and swipe handlers read it by
     * position.
     */
    private List<NotesAndTasksModel> mList;
    /**
     * Chosen in onPreExecute from mSwitchViewType, and replaced by setView.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Readable database taken in the constructor from the RenbedorDatabase instance; only the four
     * query methods use it, on the background thread.
     */
    private SQLiteDatabase mDb;
    private int mSwitchViewType;
    private LinearLayout mRecyclerViewContainer;
    /**
     * Static, so one listener is shared by every instance; swiping an editable row calls it, so it
     * must be set first.
     */
    private static OnNotesAndTasksDeletedListener mOnNotesAndTasksDeletedListener;

    /**
     * Null means no branch filter; when set, each query also requires tagged_branch to equal its
     * branch code.
     */
    private Visit mVisitInfo;
    /**
     * Date string compared for exact equality with note_date_reminder for notes and due_date for
     * tasks.
     */
    private String mDate;

    private NotesAndTasksMainV2 notesAndTasksMainV2;

    public LoadAllNotesAndTasksByReminderDate(Context mContext, LinearLayout recyclerViewContainer,
                                              int switchViewType, String date,
                                              NotesAndTasksMainV2 notesAndTasksMainV2) {
        this.mContext = mContext;
        this.mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        this.mSwitchViewType = switchViewType;
        this.mRecyclerViewContainer = recyclerViewContainer;
        // A null date falls back to DateTimeUtils.getDate(), so the queries always have a value to
        // bind.
        this.mDate = (date == null) ? DateTimeUtils.getDate() : date;
        this.notesAndTasksMainV2 = notesAndTasksMainV2;
    }

    @Override
    protected void onPreExecute() {
        // Created here, on the UI thread, so the list and adapter exist before doInBackground
        // starts adding rows.
        mList = new ArrayList<>();
        mAdapter = new NotesAndTasksAdapter(mContext, mList);

        // The grid value gives two vertical staggered columns; any other value gives a
        // single-column list.
        if (mSwitchViewType == NotesAndTasksSwitchViewDialog.SWITCH_VIEW_GRID) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }

    }

    @Override
    protected Void doInBackground(Void... voids) {
        preparePinnedNotesList();
        preparePinnedTasksList();
        prepareAllNotesList();
        prepareAllTasksList();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the UI thread after every query has finished, so the views are built once the
        // rows are ready.
        loadRecyclerView();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position comes from the touch listener and indexes mList directly.
        int type = mList.get(position).getType();

        // 1 - note, 2 - task
        switch (type) {
            // Notes open AddNotes with the row's local id and intent_type 0, and also pass
            // mVisitInfo, which may be null.
            case 1:
                Intent intent = new Intent(mContext, AddNotes.class);
                intent.putExtra("id", mList.get(position).getNotesModel().getId());
                intent.putExtra("intent_type", 0);
                intent.putExtra("visit_info", mVisitInfo);
                mContext.startActivity(intent);
                break;
            // Tasks open AddTasks the same way but without visit_info. Header rows match neither
            // case, so tapping one does nothing.
            case 2:
                Intent intent2 = new Intent(mContext, AddTasks.class);
                intent2.putExtra("id", mList.get(position).getTasksModel().getId());
                intent2.putExtra("intent_type", 0);
                mContext.startActivity(intent2);
                break;
        }
    }

    @Override
    public void onLongItemClick(View view, int position) {

    }


    /**
     * Builds the list view in code at full width and height, with 8 dp of left padding, the chosen
     * layout manager and the adapter. It then wires up swipe and tap handling and adds the view as
     * a child of the container. Each run adds a new RecyclerView to the container.
     */
    private void loadRecyclerView() {
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        mRecyclerView.setPadding(ScreenUtils.dpToPx(8), 0, 0, 0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        // Swipe-only helper: the drag flags are always zero and onMove rejects every move.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                // A holder with no adapter position is treated like a header, so it gets no swipe
                // flags.
                int type = position == RecyclerView.NO_POSITION ? 0 : mList.get(position).getType();

                // headers (type 0) cannot be swiped
                int drag = 0;
                // Rows other than headers may be swiped left or right; onSwiped handles both
                // directions the same way.
                int swipe = (type == 0) ? 0 : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

                return makeMovementFlags(drag, swipe);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is read again at swipe time and used to fetch the model from mList.
                int pos = viewHolder.getAdapterPosition();
                final NotesAndTasksModel model = mList.get(pos);

                if (model.getType() == NotesAndTasksModel.TYPE_HEADER) {
                    return;
                }

                boolean isEditable = model.getIsEditable();
                // Rows that are not editable stay in the list. A warning dialog is shown, and the
                // adapter is refreshed when the dialog is closed with OK or cancelled, which
                // redraws the swiped-away row in place.
                if (!isEditable) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Warning");
                    builder.setMessage("Selected item cannot be deleted.");
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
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
                } else {
                    // This method removes nothing itself; the model, list, adapter and position
                    // are handed to the static listener.
                    mOnNotesAndTasksDeletedListener.onNotesAndTasksDeletedListener(model, mList, mAdapter, pos);
                }
            }
        });

        // The swipe helper and the item click listener are both attached to the same view, so it
        // can be swiped and can also report taps to onItemClick.
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView, this));

        mRecyclerViewContainer.addView(mRecyclerView);
    }

    /**
     * Pinned notes for the date, in the order SQLite returns them, since the query has no ORDER
     * BY. The "Pinned notes and tasks" header goes first, and only when this query returns at
     * least one row.
     */
    private void preparePinnedNotesList() {
        String sql = "";
        // Without a visit there is one placeholder and one argument. With a visit, the " AND
        // tagged_branch=?" clause is appended and args becomes the date plus the branch code, so
        // the placeholder and argument counts stay equal.
        String[] args = new String[]{mDate};

        if (mVisitInfo != null) {
            sql += " AND tagged_branch=?";
            args = new String[]{mDate, String.valueOf(mVisitInfo.getBranchCode())};
            Log.e(this.getClass().getSimpleName(), mVisitInfo.getBranchCode());
        }

        Cursor cursorPinnedNotes = mDb.rawQuery("SELECT * FROM notes" +
                        " WHERE is_deleted=0" +
                        " AND is_pinned=1" +
                        " AND note_date_reminder=?" +
                        sql,
                args);

        if (cursorPinnedNotes.getCount() > 0) {
            mList.add(NotesAndTasksModel.addHeader("Pinned notes and tasks"));
        }

        while (cursorPinnedNotes.moveToNext()) {

            String online_id = cursorPinnedNotes.getString(
                    cursorPinnedNotes
                            .getColumnIndex("online_id"));

            // created_in is read as text; the flag is true only for the exact string "2", and a
            // NULL column leaves it false.
            boolean createdIn2 = false;
            if (cursorPinnedNotes
                            .getString(cursorPinnedNotes
                                    .getColumnIndex("created_in")) != null &&
                    cursorPinnedNotes
                            .getString(cursorPinnedNotes
                                    .getColumnIndex("created_in"))
                            .equals("2"))
                createdIn2 = true;

            // Columns are looked up by name for each row. Of the two booleans before createdIn2,
            // the first is true when online_id is not NULL. The second is the literal true used
            // for pinned rows; the unpinned loaders pass false.
            mList.add(NotesAndTasksModel.addNotes(
                    NotesModel.addSectionDataV2(
                            cursorPinnedNotes.getString(
                                    cursorPinnedNotes
                                            .getColumnIndex("id")),
                            cursorPinnedNotes.getString(
                                    cursorPinnedNotes
                                            .getColumnIndex("online_id")),
                            cursorPinnedNotes.getString(
                                    cursorPinnedNotes
                                            .getColumnIndex("department")),
                            cursorPinnedNotes.getString(
                                    cursorPinnedNotes
                                            .getColumnIndex("note_title")),
                            cursorPinnedNotes.getString(
                                    cursorPinnedNotes
                                            .getColumnIndex("note_content")),
                            cursorPinnedNotes.getString(
                                    cursorPinnedNotes
                                            .getColumnIndex("note_date_reminder")),
                            cursorPinnedNotes.getString(
                                    cursorPinnedNotes
                                            .getColumnIndex("note_time_reminder")),
                            cursorPinnedNotes.getString(
                                    cursorPinnedNotes
                                            .getColumnIndex("tagged_branch")),
                            cursorPinnedNotes.getString(
                                    cursorPinnedNotes
                                            .getColumnIndex("tagged_branch_name")),
                            cursorPinnedNotes.getString(
                                    cursorPinnedNotes
                                            .getColumnIndex("tagged_account")),
                            cursorPinnedNotes.getString(
                                    cursorPinnedNotes
                                            .getColumnIndex("tagged_account_name")),
                            cursorPinnedNotes.getString(
                                    cursorPinnedNotes
                                            .getColumnIndex("note_date_seen")),
                            (online_id != null),
                            true,
                            createdIn2,
                            cursorPinnedNotes.getString(
                                    cursorPinnedNotes
                                            .getColumnIndex("date_created")))));
        }
        cursorPinnedNotes.close();
    }

    /**
     * Same filter as the pinned notes, but against tasks and matching due_date instead of
     * note_date_reminder. No header is added here, so pinned tasks fall under the notes header
     * only when pinned notes exist.
     */
    private void preparePinnedTasksList() {
        String sql = "";
        String[] args = new String[]{mDate};

        if (mVisitInfo != null) {
            sql += " AND tagged_branch=?";
            args = new String[]{mDate, String.valueOf(mVisitInfo.getBranchCode())};
            Log.e(this.getClass().getSimpleName(), mVisitInfo.getBranchCode());
        }

        Cursor cursorPinnedTasks = mDb.rawQuery("SELECT * FROM tasks" +
                        " WHERE is_deleted=0" +
                        " AND is_pinned=1" +
                        " AND due_date=?" +
                        sql,
                args);

        while (cursorPinnedTasks.moveToNext()) {

            String online_id = cursorPinnedTasks.getString(
                    cursorPinnedTasks
                            .getColumnIndex("online_id"));

            // status is read as text and parsed; a NULL or non-numeric value makes parseInt throw
            // NumberFormatException during the background load.
            int status = Integer.parseInt(cursorPinnedTasks.getString(cursorPinnedTasks
                    .getColumnIndex("status")));

            // status 1 gives true and any other number false. Here created_in is tested with the
            // null-safe "2".equals form rather than an explicit null check.
            mList.add(NotesAndTasksModel.addTasks(
                    TasksModel.addSectionDataV2(
                            cursorPinnedTasks.getString(
                                    cursorPinnedTasks
                                            .getColumnIndex("id")),
                            cursorPinnedTasks.getString(
                                    cursorPinnedTasks
                                            .getColumnIndex("online_id")),
                            cursorPinnedTasks.getString(
                                    cursorPinnedTasks
                                            .getColumnIndex("task_title")),
                            cursorPinnedTasks.getString(
                                    cursorPinnedTasks
                                            .getColumnIndex("task_content")),
                            cursorPinnedTasks.getString(cursorPinnedTasks
                                    .getColumnIndex("done_on")),
                            cursorPinnedTasks.getString(
                                    cursorPinnedTasks
                                            .getColumnIndex("due_date")),
                            cursorPinnedTasks.getString(
                                    cursorPinnedTasks
                                            .getColumnIndex("due_time")),
                            cursorPinnedTasks.getString(
                                    cursorPinnedTasks
                                            .getColumnIndex("tagged_branch")),
                            cursorPinnedTasks.getString(
                                    cursorPinnedTasks
                                            .getColumnIndex("tagged_branch_name")),
                            cursorPinnedTasks.getString(
                                    cursorPinnedTasks
                                            .getColumnIndex("tagged_account")),
                            cursorPinnedTasks.getString(
                                    cursorPinnedTasks
                                            .getColumnIndex("tagged_account_name")),
                            cursorPinnedTasks.getString(
                                    cursorPinnedTasks
                                            .getColumnIndex("task_date_seen")),
                            (online_id != null),
                            true,
                            status == 1 ? true : false,
                            "2".equals(cursorPinnedTasks
                                    .getString(cursorPinnedTasks
                                            .getColumnIndex("created_in"))) ? true : false,
                            cursorPinnedTasks.getString(
                                    cursorPinnedTasks
                                            .getColumnIndex("date_created")))));

        }
        cursorPinnedTasks.close();
    }

    /**
     * Unpinned notes (is_pinned=0) for the date. The "All notes and tasks" header is added only
     * when this query has rows.
     */
    private void prepareAllNotesList() {
        String sql = "";
        String[] args = new String[]{mDate};

        if (mVisitInfo != null) {
            sql += " AND tagged_branch=?";
            args = new String[]{mDate, String.valueOf(mVisitInfo.getBranchCode())};
        }

        Cursor cursorAllNotes = mDb.rawQuery("SELECT * FROM notes" +
                        " WHERE is_deleted=0" +
                        " AND is_pinned=0" +
                        " AND note_date_reminder=?" +
                        sql,
                args);

        if (cursorAllNotes.getCount() > 0) {
            mList.add(NotesAndTasksModel.addHeader("All notes and tasks"));
        }

        while (cursorAllNotes.moveToNext()) {
            String online_id = cursorAllNotes.getString(
                    cursorAllNotes
                            .getColumnIndex(
                                    "online_id"
                            ));


            boolean createdIn2 = false;
            if (cursorAllNotes
                            .getString(cursorAllNotes
                                    .getColumnIndex("created_in")) != null &&
                    cursorAllNotes
                            .getString(cursorAllNotes
                                    .getColumnIndex("created_in"))
                            .equals("2"))
                createdIn2 = true;

            // Same mapping as the pinned notes, except the pinned argument is false.
            mList.add(NotesAndTasksModel.addNotes(
                    NotesModel.addSectionDataV2(
                            cursorAllNotes.getString(
                                    cursorAllNotes
                                            .getColumnIndex("id")),
                            cursorAllNotes.getString(
                                    cursorAllNotes
                                            .getColumnIndex("online_id")),
                            cursorAllNotes.getString(
                                    cursorAllNotes
                                            .getColumnIndex("department")),
                            cursorAllNotes.getString(
                                    cursorAllNotes
                                            .getColumnIndex("note_title")),
                            cursorAllNotes.getString(
                                    cursorAllNotes
                                            .getColumnIndex("note_content")),
                            cursorAllNotes.getString(
                                    cursorAllNotes
                                            .getColumnIndex("note_date_reminder")),
                            cursorAllNotes.getString(
                                    cursorAllNotes
                                            .getColumnIndex("note_time_reminder")),
                            cursorAllNotes.getString(
                                    cursorAllNotes
                                            .getColumnIndex("tagged_branch")),
                            cursorAllNotes.getString(
                                    cursorAllNotes
                                            .getColumnIndex("tagged_branch_name")),
                            cursorAllNotes.getString(
                                    cursorAllNotes
                                            .getColumnIndex("tagged_account")),
                            cursorAllNotes.getString(
                                    cursorAllNotes
                                            .getColumnIndex("tagged_account_name")),
                            cursorAllNotes.getString(
                                    cursorAllNotes
                                            .getColumnIndex("note_date_seen")),
                            (online_id != null),
                            false,
                            createdIn2,
                            cursorAllNotes.getString(
                                    cursorAllNotes
                                            .getColumnIndex("date_created")))));
        }
        cursorAllNotes.close();
    }

    /**
     * Unpinned tasks, added last and without a header of their own, so they follow the unpinned
     * notes or whatever rows came before.
     */
    private void prepareAllTasksList() {
        String sql = "";
        String[] args = new String[]{mDate};

        if (mVisitInfo != null) {
            sql += " AND tagged_branch=?";
            args = new String[]{mDate, String.valueOf(mVisitInfo.getBranchCode())};
            Log.e(this.getClass().getSimpleName(), mVisitInfo.getBranchCode());
        }

        Cursor cursorAllTasks = mDb.rawQuery("SELECT * FROM tasks" +
                        " WHERE is_deleted=0" +
                        " AND is_pinned=0" +
                        " AND due_date=?" +
                        sql,
                args);

        while (cursorAllTasks.moveToNext()) {
            String online_id = cursorAllTasks.getString(
                    cursorAllTasks
                            .getColumnIndex(
                                    "online_id"));

            // Same parsing rule as the pinned tasks: a NULL or non-numeric status throws
            // NumberFormatException.
            int status = Integer.parseInt(cursorAllTasks
                    .getString(cursorAllTasks
                            .getColumnIndex("status")));

            // Unlike the pinned task loader, this one uses an explicit null check before comparing
            // with "2"; the result is the same, with NULL giving false.
            boolean createdIn2 = false;
            if (cursorAllTasks
                            .getString(cursorAllTasks
                                    .getColumnIndex("created_in")) != null &&
                    cursorAllTasks
                            .getString(cursorAllTasks
                                    .getColumnIndex("created_in"))
                            .equals("2"))
                createdIn2 = true;

            // The arguments match preparePinnedTasksList, except that the pinned flag is false.
            mList.add(NotesAndTasksModel.addTasks(
                    TasksModel.addSectionDataV2(
                            cursorAllTasks.getString(
                                    cursorAllTasks
                                            .getColumnIndex("id")),
                            cursorAllTasks.getString(
                                    cursorAllTasks
                                            .getColumnIndex("online_id")),
                            cursorAllTasks.getString(
                                    cursorAllTasks
                                            .getColumnIndex("task_title")),
                            cursorAllTasks.getString(
                                    cursorAllTasks
                                            .getColumnIndex("task_content")),
                            cursorAllTasks.getString(cursorAllTasks
                                    .getColumnIndex("done_on")),
                            cursorAllTasks.getString(
                                    cursorAllTasks
                                            .getColumnIndex("due_date")),
                            cursorAllTasks.getString(
                                    cursorAllTasks
                                            .getColumnIndex("due_time")),
                            cursorAllTasks.getString(
                                    cursorAllTasks
                                            .getColumnIndex("tagged_branch")),
                            cursorAllTasks.getString(
                                    cursorAllTasks
                                            .getColumnIndex("tagged_branch_name")),
                            cursorAllTasks.getString(
                                    cursorAllTasks
                                            .getColumnIndex("tagged_account")),
                            cursorAllTasks.getString(
                                    cursorAllTasks
                                            .getColumnIndex("tagged_account_name")),
                            cursorAllTasks.getString(
                                    cursorAllTasks
                                            .getColumnIndex("task_date_seen")),
                            (online_id != null),
                            false,
                            status == 1 ? true : false,
                            createdIn2,
                            cursorAllTasks.getString(
                                    cursorAllTasks
                                            .getColumnIndex("date_created")))));


        }
        cursorAllTasks.close();
    }

    /**
     * Only the query methods read this, so it takes effect only when set before execute.
     */
    public void setVisitInfo(Visit visit) {
        mVisitInfo = visit;
    }

    /**
     * Needs the RecyclerView built in onPostExecute; before that, mRecyclerView is still null.
     * Here 0 selects the two-column grid and any other value the list, whereas onPreExecute
     * compares against SWITCH_VIEW_GRID.
     */
    public void setView(int type) {
        if (type == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }

        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Static setter, so the listener applies to all instances, including ones already created.
     */
    public static void setOnNotesAndTasksDeletedListener(OnNotesAndTasksDeletedListener onNotesAndTasksDeletedListener) {
        mOnNotesAndTasksDeletedListener = onNotesAndTasksDeletedListener;
    }
}

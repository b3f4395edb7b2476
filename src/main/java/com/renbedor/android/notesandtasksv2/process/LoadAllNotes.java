/*
 * Loads notes from the local notes table on a background thread and shows them in a swipeable
 * RecyclerView added to a given container. The list is built in three sections in a fixed order:
 * pinned, downloaded (with an online id) and created (without one). Each section gets a header
 * only when it has rows. onPreExecute prepares the list, adapter and layout manager,
 * doInBackground runs the three queries, and onPostExecute builds the view and its swipe handling.
 * Taps open AddNotes for the note, and swipes on editable notes go to a listener that a static
 * setter shares across all instances.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.notesandtasksv2.AddNotes;
import com.renbedor.android.notesandtasksv2.NotesAndTasksMainV2;
import com.renbedor.android.notesandtasksv2.adapter.NotesAdapter;
import com.renbedor.android.notesandtasksv2.dialog.NotesAndTasksSwitchViewDialog;
import com.renbedor.android.notesandtasksv2.listener.OnNotesDeletedListener;
import com.renbedor.android.notesandtasksv2.model.NotesModel;
import com.renbedor.android.notesandtasksv2.util.FilterQuery;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadAllNotes extends AsyncTask<Void,Void,Void> implements RecyclerViewItemClickListener.OnItemClickListener {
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
     * Holds headers and notes together, so click and swipe positions index straight into this list
     * and are checked with isHeader before use.
     */
    private List<NotesModel> mList;
    private NotesAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Because this field is static, one listener set through setOnNotesDeletedListener serves
     * every LoadAllNotes instance. It must be set before an editable note is swiped.
     */
    private static OnNotesDeletedListener mOnNotesDeletedListener;

    private NotesAndTasksMainV2 notesAndTasksMainV2;

    /**
     * Null unless setVisitInfo is called before execute. When set, all three queries keep only
     * notes tagged with its branch code, and it is passed on to AddNotes.
     */
    private Visit mVisitInfo;

    public LoadAllNotes(Context mContext, LinearLayout mRecyclerViewContainer, int mSwitchViewType, NotesAndTasksMainV2 notesAndTasksMainV2) {
        this.mContext = mContext;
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
        mAdapter = new NotesAdapter(mContext,mList);
        if (mSwitchViewType == NotesAndTasksSwitchViewDialog.SWITCH_VIEW_GRID)
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        else
            mLayoutManager = new LinearLayoutManager(mContext);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The call order fixes the section order. With 2 pinned, no downloaded and 3 created
        // notes, the list is [Pinned, p1, p2, Created notes, c1, c2, c3], which is seven entries.
        preparePinnedNotesList();
        prepareDownloadedNotesList();
        prepareCreatedNotesList();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        loadRecyclerView();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Headers are ignored. A note opens AddNotes with its id, intent_type 0 and the visit
        // info, which may be null.
        if (!mList.get(position).isHeader()) {
            Intent intent = new Intent(mContext, AddNotes.class);
            intent.putExtra("id",mList.get(position).getId());
            intent.putExtra("intent_type",0);

            intent.putExtra("visit_info",mVisitInfo);

            mContext.startActivity(intent);
        }
    }

    @Override
    public void onLongItemClick(View view, int position) {

    }

    /**
     * Builds the RecyclerView in code to fill the container with 8dp of left padding, then adds
     * swipe handling and tap routing before placing it in the container.
     */
    private void loadRecyclerView() {
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mRecyclerView.setPadding(ScreenUtils.dpToPx(8),0,0,0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        Log.e(getClass().getSimpleName(),"List size: " + mAdapter.getItemCount());

        // Swipes are allowed left and right and drags are not; getMovementFlags below narrows this
        // for each row.
        ItemTouchHelper.SimpleCallback helperCallback = new ItemTouchHelper.SimpleCallback(
                0,ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                // Headers and rows at NO_POSITION get no swipe flags, so only notes can be swiped.
                // In the example list above, position 3 is the Created notes header and gets 0.
                return makeMovementFlags(0,(position == RecyclerView.NO_POSITION || mList.get(position).isHeader()) ? 0 : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Drag directions are 0, so this only refuses moves.
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // An editable note is handed to the shared listener along with the list, adapter
                // and position, so the listener can act on that row directly.
                int position = viewHolder.getAdapterPosition();
                NotesModel model = mList.get(position);
                if (!model.isHeader()) {
                    // A non-editable row has already been swiped off screen. Pressing OK or
                    // cancelling the dialog calls notifyDataSetChanged so the row is redrawn in place.
                    if (!model.isEditable()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("Warning");
                        builder.setMessage("Selected item cannot be deleted.");
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                mAdapter.notifyDataSetChanged();
                            }
                        });

                        builder.create();
                        builder.show();
                    } else
                        mOnNotesDeletedListener.onNotesDeleted(model, mList, mAdapter, position);
                }
            }

            // Left empty, so selecting a row for a swipe adds no behavior of its own here.
            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {

            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(helperCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Taps reach onItemClick through this listener. The view is added to the container last,
        // once it is fully set up.
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext,mRecyclerView,this));
        mRecyclerViewContainer.addView(mRecyclerView);
    }

    /**
     * Pinned notes are taken whatever their online id. FilterQuery gets false here while the other
     * two sections pass true. The online-id flag is computed for each row, and the flag after it
     * is true only in this section.
     */
    private void preparePinnedNotesList() {
        String filterQuery = new FilterQuery().dateRangeFilter(notesAndTasksMainV2, false);
        String taggedBranchQuery = "";
        String[] selectionArgs = null;
        if (mVisitInfo != null) {
            taggedBranchQuery = " AND tagged_branch=?";
            selectionArgs = new String[]{String.valueOf(mVisitInfo.getBranchCode())};
            Log.e(getClass().getSimpleName(), mVisitInfo.getBranchCode());
        }
        // Same shape as the other two queries: fixed conditions, an optional branch clause with
        // one bound argument, and then the date-range text.
        Cursor cursor = mDb.rawQuery("SELECT * FROM notes WHERE is_deleted=0 AND is_pinned=1" + taggedBranchQuery + filterQuery,selectionArgs);
        // The header is added only when rows exist, so an empty section leaves no lone header.
        if (cursor.getCount() > 0) {
            mList.add(NotesModel.addSectionHeader("Pinned"));

            while(cursor.moveToNext()){

                String onlineId = cursor.getString(cursor.getColumnIndex("online_id"));

                // A created_in value of "2" marks the note as coming from an external app; null or
                // any other value leaves the flag false. The null check keeps equals off null.
                boolean isFromExternalApp = false;
                if (cursor.getString(cursor.getColumnIndex("created_in")) != null) {
                    if (cursor.getString(cursor.getColumnIndex("created_in")).equals("2"))
                        isFromExternalApp = true;
                }

                mList.add(NotesModel.addSectionDataV2(
                        cursor.getString(cursor.getColumnIndex("id")),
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
                        (onlineId != null),
                        true,
                        isFromExternalApp,
                        cursor.getString(cursor.getColumnIndex("date_created"))));
            }
        }

        // Reached whether or not rows were found, so each section's cursor is closed.
        cursor.close();
    }

    private void prepareDownloadedNotesList() {
        String filterQuery = new FilterQuery().dateRangeFilter(notesAndTasksMainV2, true);
        String taggedBranchQuery = "";
        String[] selectionArgs = null;
        if (mVisitInfo != null) {
            taggedBranchQuery = " AND tagged_branch=?";
            selectionArgs = new String[]{String.valueOf(mVisitInfo.getBranchCode())};
        }

        // Takes unpinned, not-deleted notes with an online id. Since the query requires that id,
        // the online-id flag below is a constant true.
        Cursor cursor = mDb.rawQuery("SELECT * FROM notes WHERE online_id IS NOT NULL AND is_deleted=0 AND is_pinned=0" + taggedBranchQuery + filterQuery,selectionArgs);
        if (cursor.getCount() > 0) {
            // This header appears only when at least one downloaded note matches.
            mList.add(NotesModel.addSectionHeader("Downloaded notes"));

            while(cursor.moveToNext()){

                boolean isFromExternalApp = false;
                if (cursor.getString(cursor.getColumnIndex("created_in")) != null) {
                    if (cursor.getString(cursor.getColumnIndex("created_in")).equals("2"))
                        isFromExternalApp = true;
                }

                mList.add(NotesModel.addSectionDataV2(
                        cursor.getString(cursor.getColumnIndex("id")),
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
                        true,
                        false,
                        isFromExternalApp,
                        cursor.getString(cursor.getColumnIndex("date_created"))));
            }
        }

        // Reached whether or not rows were found, so the cursor is closed.
        cursor.close();
    }

    private void prepareCreatedNotesList() {
        String filterQuery = new FilterQuery().dateRangeFilter(notesAndTasksMainV2, true);
        String taggedBranchQuery = "";
        String[] selectionArgs = null;
        if (mVisitInfo != null) {
            taggedBranchQuery = " AND tagged_branch=?";
            selectionArgs = new String[]{String.valueOf(mVisitInfo.getBranchCode())};
        }

        // Uses online_id IS NULL, the opposite of the downloaded query, so no unpinned note lands
        // in both sections. The online-id flag below is therefore a constant false.
        Cursor cursor = mDb.rawQuery("SELECT * FROM notes WHERE online_id IS NULL AND is_deleted=0 AND is_pinned=0" + taggedBranchQuery + filterQuery,selectionArgs);
        if (cursor.getCount() > 0) {
            // This header appears only when at least one created note matches.
            mList.add(NotesModel.addSectionHeader("Created notes"));

            while(cursor.moveToNext()){

                boolean isFromExternalApp = false;
                if (cursor.getString(cursor.getColumnIndex("created_in")) != null) {
                    if (cursor.getString(cursor.getColumnIndex("created_in")).equals("2"))
                        isFromExternalApp = true;
                }

                mList.add(NotesModel.addSectionDataV2(
                        cursor.getString(cursor.getColumnIndex("id")),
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
                        false,
                        false,
                        isFromExternalApp,
                        cursor.getString(cursor.getColumnIndex("date_created"))));
            }
        }

        // Reached whether or not rows were found, so the cursor is closed.
        cursor.close();
    }

    public void setVisitInfo(Visit visit) {
        mVisitInfo = visit;
    }

    /**
     * Here 0 selects the two-column grid and any other value the linear list. It uses
     * mRecyclerView, which exists only after onPostExecute, so the task must have finished first.
     */
    public void setView(int i) {
        if (i == 0)
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        else
            mLayoutManager = new LinearLayoutManager(mContext);

        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Because the field is static, this replaces the listener for every instance, including any
     * already on screen.
     */
    public static void setOnNotesDeletedListener(OnNotesDeletedListener listener) {
        mOnNotesDeletedListener = listener;
    }
}

/*
 * Fills a caller-supplied LinearLayout with a RecyclerView of notes and opens the AddNotes screen
 * when a non-header note is tapped. Executing the AsyncTask first prepares an empty list and a
 * layout manager on the UI thread, then calls the activity's sendRequest from a worker thread. The
 * reply is handled by onDataReceive, which takes the notes list from the returned object and
 * builds the view. After that, setView swaps between grid and list layouts, and getFilterType
 * returns 1 through the activity's DataReceiveListener interface. A static setter stores a
 * deleted-notes listener shared by every instance.
 */
package com.renbedor.android.field_coaching.notesandtasks.loaders;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbedor.android.field_coaching.notesandtasks.AddNotes;
import com.renbedor.android.field_coaching.notesandtasks.FCNotesAndTasksActivity;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCNotesAndTasksObject;
import com.renbedor.android.notesandtasksv2.adapter.NotesAdapter;
import com.renbedor.android.notesandtasksv2.listener.OnNotesDeletedListener;
import com.renbedor.android.notesandtasksv2.model.NotesModel;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadAllNotes extends AsyncTask<Void, Void, Void> implements RecyclerViewItemClickListener.OnItemClickListener,
        FCNotesAndTasksActivity.DataReceiveListener {
    private NotesAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private Context mContext;
    private LinearLayout mRecyclerViewContainer;
    private List<NotesModel> mList;
    private FCNotesAndTasksActivity mNotesAndTasksMain;
    /**
     * 0 means a two-column staggered grid; any other value means a single-column list.
     */
    private int mSwitchViewType = 0;
    /**
     * Static, so the last listener set applies to the whole class rather than to one loader.
     */
    private static OnNotesDeletedListener mOnNotesDeletedListener;

    public LoadAllNotes(FCNotesAndTasksActivity notesAndTasksMain, LinearLayout recyclerViewContainer, int switchViewType)
    {
        this.mContext = notesAndTasksMain;
        mNotesAndTasksMain = notesAndTasksMain;
        mSwitchViewType = switchViewType;
        mRecyclerViewContainer = recyclerViewContainer;
    }

    @Override
    protected void onPreExecute() {
        // Starts empty, so mList is not null before data arrives; onDataReceive replaces it with
        // the reply's list.
        mList = new ArrayList<NotesModel>();
        mAdapter = new NotesAdapter(mContext, mList);

        if (mSwitchViewType == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // Worker-thread call; the AsyncTask itself returns null, and its completion carries no
        // data.
        mNotesAndTasksMain.sendRequest();

        return null;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!mList.get(position).isHeader()) {
        Intent intentAddNotesActivity = new Intent(mContext, AddNotes.class);
        intentAddNotesActivity.putExtra("id", mList.get(position).getId());
        intentAddNotesActivity.putExtra("intent_type", 0);
        intentAddNotesActivity.putExtra("notes_model", mList.get(position));
        mContext.startActivity(intentAddNotesActivity);
        }
    }

    @Override
    public void onLongItemClick(View view, int position) {

    }


    /**
     * Builds a fresh NotesAdapter over the current mList and a new full-size RecyclerView with an
     * 8dp left inset. It wires taps back to onItemClick here and appends the view to the
     * container. It relies on mLayoutManager from onPreExecute; each call adds another
     * RecyclerView, and mRecyclerView points at the newest.
     */
    private void loadRecyclerView() {

        mAdapter = new NotesAdapter(mContext, mList);

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mRecyclerView.setPadding(ScreenUtils.dpToPx(8), 0, 0, 0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView, this));
        mRecyclerViewContainer.addView(mRecyclerView);
    }

    /**
     * Only valid once loadRecyclerView has assigned mRecyclerView. Example: setView(1) attaches a
     * LinearLayoutManager, and setView(0) a two-span vertical staggered grid.
     */
    public void setView(int switchViewType) {

        if (switchViewType == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
    }


    public static void setOnNotesDeletedListener(OnNotesDeletedListener onNotesDeletedListener){
        mOnNotesDeletedListener = onNotesDeletedListener;
    }

    @Override
    public void onDataReceive(FCGeneralObject returnObject) {

        try {
            FCNotesAndTasksObject notesAndTasksObject = (FCNotesAndTasksObject)returnObject;
            mList = notesAndTasksObject.mNotesModelList;
        } catch (ClassCastException ce) {
            ce.printStackTrace();
        }

        loadRecyclerView();
    }

    @Override
    public int getFilterType() {
        return 1;
    }
}

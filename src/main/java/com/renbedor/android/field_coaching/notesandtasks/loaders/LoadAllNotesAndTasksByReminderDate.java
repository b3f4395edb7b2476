/*
 * Shows a mixed list of notes and tasks in a RecyclerView added to a caller-supplied LinearLayout,
 * opening the note or task editor on tap. Executing the AsyncTask prepares an empty list and a
 * layout manager on the UI thread, then triggers the activity's sendRequest from a worker thread.
 * onDataReceive takes the combined list from the reply and builds the adapter and the view
 * together. getFilterType returns 8, and setView swaps layouts once the view exists. A static
 * setter holds one deleted-items listener for the class.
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
import com.renbedor.android.field_coaching.notesandtasks.AddTasks;
import com.renbedor.android.field_coaching.notesandtasks.FCNotesAndTasksActivity;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCNotesAndTasksObject;
import com.renbedor.android.notesandtasksv2.adapter.NotesAndTasksAdapter;
import com.renbedor.android.notesandtasksv2.listener.OnNotesAndTasksDeletedListener;
import com.renbedor.android.notesandtasksv2.model.NotesAndTasksModel;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadAllNotesAndTasksByReminderDate extends AsyncTask<Void, Void, Void> implements RecyclerViewItemClickListener.OnItemClickListener,
        FCNotesAndTasksActivity.DataReceiveListener {
    private NotesAndTasksAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private Context mContext;
    private LinearLayout mRecyclerViewContainer;
    private List<NotesAndTasksModel> mList;
    private FCNotesAndTasksActivity mActivity;
    private int mSwitchViewType;
    /**
     * Static and shared across instances; the setter overwrites it for the whole class.
     */
    private static OnNotesAndTasksDeletedListener mOnNotesAndTasksDeletedListener;

    /**
     * The activity serves both as the Context and as the target of sendRequest. switchViewType 0
     * means a two-column staggered grid; anything else means a single column.
     */
    public LoadAllNotesAndTasksByReminderDate(FCNotesAndTasksActivity activity, LinearLayout recyclerViewContainer, int switchViewType, String reminderDate)
    {
        this.mContext = activity;
        mActivity = activity;
        mSwitchViewType = switchViewType;
        mRecyclerViewContainer = recyclerViewContainer;
    }

    @Override
    protected void onPreExecute() {
        // Unlike the other loaders, no adapter is made here; loadRecyclerView creates the only
        // one, over whatever list is current at that point. This empty list remains if the reply
        // cannot be cast.
        mList = new ArrayList<NotesAndTasksModel>();

        // Example: 0 gives a vertical StaggeredGridLayoutManager with 2 spans, and 1 gives a
        // LinearLayoutManager. The manager is stored until loadRecyclerView attaches it.
        if (mSwitchViewType == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // Runs on the worker thread and returns nothing, so results reach this class only through
        // onDataReceive.
        mActivity.sendRequest();

        return null;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes mList, the list the adapter was built on; the row's type chooses which
        // model and screen to use.
        int type = mList.get(position).getType();

        // 1 = note, 2 = task
        switch (type) {

            // Note row: AddNotes gets the note id, the NotesModel and intent_type 0.
            case 1:
                Intent intentAddNotesActivity = new Intent(mContext, AddNotes.class);
                intentAddNotesActivity.putExtra("id", mList.get(position).getNotesModel().getId());
                intentAddNotesActivity.putExtra("notes_model", mList.get(position).getNotesModel());
                intentAddNotesActivity.putExtra("intent_type", 0);
                mContext.startActivity(intentAddNotesActivity);
                break;

            // Task row: AddTasks gets the task id and the TasksModel, with the model under the
            // "notes_model" key as for notes. Other types fall through and nothing opens.
            case 2:
                Intent intentAddTasksActivity = new Intent(mContext, AddTasks.class);
                intentAddTasksActivity.putExtra("id", mList.get(position).getTasksModel().getId());
                intentAddTasksActivity.putExtra("notes_model", mList.get(position).getTasksModel());
                intentAddTasksActivity.putExtra("intent_type", 0);
                mContext.startActivity(intentAddTasksActivity);
                break;
        }

    }

    @Override
    public void onLongItemClick(View view, int position) {

    }


    /**
     * Depends on mLayoutManager from onPreExecute. Creates a new full-size RecyclerView with an
     * 8dp left inset, wires taps back to onItemClick and appends the view. Each call adds one more
     * view and moves mRecyclerView to it.
     */
    private void loadRecyclerView() {

        // builds the adapter over the current list
        mAdapter = new NotesAndTasksAdapter(mContext, mList);
        // A new view is made on every call, so setView afterwards acts on this newest one.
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
     * Needs mRecyclerView, which only loadRecyclerView assigns. Example: setView(0) attaches a
     * two-span vertical staggered grid, and setView(2) a LinearLayoutManager.
     */
    public void setView(int switchViewType) {

        if (switchViewType == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
    }


    public static void setOnNotesAndTasksDeletedListener(OnNotesAndTasksDeletedListener onNotesAndTasksDeletedListener){
        mOnNotesAndTasksDeletedListener = onNotesAndTasksDeletedListener;
    }

    @Override
    public void onDataReceive(FCGeneralObject returnObject) {

        try {
            FCNotesAndTasksObject notesAndTasksObject = (FCNotesAndTasksObject)returnObject;
            mList = notesAndTasksObject.mNotesTasksModelList;
        } catch (ClassCastException ce) {
            ce.printStackTrace();
        }

        loadRecyclerView();

    }

    @Override
    public int getFilterType() {
        return 8;
    }
}

/*
 * Shows a list of tasks in a RecyclerView that it creates inside a caller-supplied LinearLayout.
 * Executing the AsyncTask first prepares an empty list and a layout manager on the UI thread, then
 * calls the activity's sendRequest from a worker thread. The reply is handled by onDataReceive,
 * which takes the task list from the returned object and builds the view. Once that view exists,
 * setView switches between grid and list layouts, and getFilterType hands the activity the
 * constant 3 through the DataReceiveListener interface. Taps and long presses on rows are received
 * but do nothing.
 */
package com.renbedor.android.field_coaching.notesandtasks.loaders;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbedor.android.field_coaching.notesandtasks.FCNotesAndTasksActivity;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCNotesAndTasksObject;
import com.renbedor.android.notesandtasksv2.adapter.TasksAdapter;
import com.renbedor.android.notesandtasksv2.model.TasksModel;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadAccomplishedTasks extends AsyncTask<Void, Void, Void> implements RecyclerViewItemClickListener.OnItemClickListener,
        FCNotesAndTasksActivity.DataReceiveListener {
    private TasksAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private Context mContext;
    private LinearLayout mRecyclerViewContainer;
    private List<TasksModel> mList;
    private FCNotesAndTasksActivity mActivity;
    private int mSwitchViewType;

    /**
     * Keeps the activity twice: once as a plain Context for views and adapters, and once as the
     * target of sendRequest. switchViewType picks the first layout manager: 0 gives a two-column
     * staggered grid and any other value a single column.
     */
    public LoadAccomplishedTasks(FCNotesAndTasksActivity mActivity, LinearLayout recyclerViewContainer, int switchViewType) {
        this.mContext = mActivity;
        this.mActivity = mActivity;
        this.mSwitchViewType = switchViewType;
        this.mRecyclerViewContainer = recyclerViewContainer;
    }

    @Override
    protected void onPreExecute() {
        mList = new ArrayList<TasksModel>();
        mAdapter = new TasksAdapter(mContext, mList);

        // Example: 0 gives a vertical StaggeredGridLayoutManager with 2 spans, while 1 or any
        // other value gives a LinearLayoutManager. The manager is only stored here and is attached
        // later in loadRecyclerView.
        if (mSwitchViewType == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {

        mActivity.sendRequest();

        return null;
    }

    @Override
    public void onItemClick(View view, int position) {
   }

    @Override
    public void onLongItemClick(View view, int position) {

    }

    /**
     * Must run after onPreExecute, which sets mLayoutManager. Builds a fresh adapter over the
     * current mList and a new RecyclerView that fills the container with an 8dp left inset. It
     * attaches the click listener with this class as the callback and appends the view. Each call
     * adds another view and repoints mRecyclerView to it.
     */
    private void loadRecyclerView() {

        mAdapter = new TasksAdapter(mContext, mList);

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
     * Requires mRecyclerView, which only loadRecyclerView assigns, so call it after data has
     * arrived. Uses the same rule (0 gives a two-column grid, anything else a single column) and
     * also replaces the stored manager.
     */
    public void setView(int switchViewType) {

        if (switchViewType == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onDataReceive(FCGeneralObject returnObject) {

        try {
            FCNotesAndTasksObject notesAndTasksObject = (FCNotesAndTasksObject)returnObject;
            mList = notesAndTasksObject.mTasksModelList;
        } catch (ClassCastException ce) {
            ce.printStackTrace();
        }

        loadRecyclerView();
    }

    @Override
    public int getFilterType() {
        return 3;
    }
}

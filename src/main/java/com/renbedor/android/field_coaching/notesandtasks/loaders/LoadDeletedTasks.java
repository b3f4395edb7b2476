/*
 * Displays the tasks that FCNotesAndTasksActivity delivers for filter type 7, in a RecyclerView
 * placed inside the LinearLayout supplied by the caller. The steps are split across threads:
 * onPreExecute sets up an empty list, adapter and layout manager, and doInBackground asks the
 * activity to send its request. The actual TasksModel list arrives later through onDataReceive,
 * which creates the RecyclerView, attaches it to the container and registers this object as its
 * item touch listener. setView may be called only once that view exists.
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

public class LoadDeletedTasks extends AsyncTask<Void, Void, Void> implements RecyclerViewItemClickListener.OnItemClickListener, FCNotesAndTasksActivity.DataReceiveListener {

    private Context mContext;
    private LinearLayout mRecyclerViewContainer;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private TasksAdapter mAdapter;
    private List<TasksModel> mList;
    private int mSwitchViewType;
    private FCNotesAndTasksActivity mActivity;

    public LoadDeletedTasks(FCNotesAndTasksActivity context, LinearLayout recyclerViewContainer, int switchViewType){
        mContext = context;
        mActivity = context;
        mSwitchViewType = switchViewType;
        mRecyclerViewContainer = recyclerViewContainer;
    }


    @Override
    protected void onPreExecute() {
        mList = new ArrayList<>();
        mAdapter = new TasksAdapter(mContext, mList);

        // Chooses the initial layout. 0 gives a 2-span vertical staggered grid, and every other
        // value gives a vertical linear list.
        if (mSwitchViewType == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, 1);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The request is issued from the worker thread, and the data reaches this object later by
        // the DataReceiveListener callback.
        mActivity.sendRequest();
        return null;
    }

    private void loadRecyclerView(){
        // A new adapter is created over the received mList, replacing the one bound to the empty
        // list in onPreExecute.
        mAdapter = new TasksAdapter(mContext, mList);
        mRecyclerView = new RecyclerView(mContext);
        LinearLayout.LayoutParams layoutParam;
        layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(layoutParam);
        // Left inset of 8 dp, converted to pixels by ScreenUtils.dpToPx.
        mRecyclerView.setPadding(ScreenUtils.dpToPx(8), 0, 0, 0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Taps and long presses on rows are routed to this object's onItemClick and
        // onLongItemClick.
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView, this));
        // Each call creates a fresh RecyclerView and appends it to the container. Nothing in this
        // method removes a view added earlier.
        mRecyclerViewContainer.addView(mRecyclerView);
    }

    public void setView(int type){
        if (type == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, 1);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        // The layout manager is swapped on the existing view. This requires onDataReceive to have
        // run first; otherwise mRecyclerView is null.
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onLongItemClick(View view, int position) {

    }

    @Override
    public void onDataReceive(FCGeneralObject ob) {
        try {
            FCNotesAndTasksObject object = (FCNotesAndTasksObject) ob;
            mList = object.mTasksModelList;
        } catch (ClassCastException e){
            e.printStackTrace();
        }
        loadRecyclerView();
    }

    @Override
    public int getFilterType() {
        // Fixed filter value 7, which differs from the 4, 5 and 6 used by the other loaders.
        return 7;
    }
}

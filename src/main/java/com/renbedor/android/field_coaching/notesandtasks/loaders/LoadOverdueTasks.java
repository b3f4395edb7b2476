/*
 * Displays tasks delivered by FCNotesAndTasksActivity for filter type 5 and opens the AddTasks
 * screen for a tapped row. onPreExecute prepares the list, adapter and layout manager, and
 * doInBackground calls the activity's sendRequest. The resulting list is handed back through
 * onDataReceive, which builds the RecyclerView and adds it to the container. It also registers
 * this object for item clicks, so onItemClick indexes the same mList the adapter displays.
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

import com.renbedor.android.field_coaching.notesandtasks.AddTasks;
import com.renbedor.android.field_coaching.notesandtasks.FCNotesAndTasksActivity;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCNotesAndTasksObject;
import com.renbedor.android.notesandtasksv2.adapter.TasksAdapter;
import com.renbedor.android.notesandtasksv2.model.TasksModel;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadOverdueTasks extends AsyncTask<Void, Void, Void> implements RecyclerViewItemClickListener.OnItemClickListener, FCNotesAndTasksActivity.DataReceiveListener {

    private Context mContext;
    private LinearLayout mRecyclerViewContainer;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private TasksAdapter mAdapter;
    private List<TasksModel> mList;
    private int mSwitchViewType;
    private FCNotesAndTasksActivity mActivity;

    public LoadOverdueTasks(FCNotesAndTasksActivity context, LinearLayout recyclerViewContainer, int switchViewType){
        mContext = context;
        mActivity = context;
        mSwitchViewType = switchViewType;
        mRecyclerViewContainer = recyclerViewContainer;
    }

    @Override
    protected void onPreExecute() {
        mList = new ArrayList<>();
        mAdapter = new TasksAdapter(mContext, mList);

        // Mode 0 means a vertical two-span staggered grid, and any other mode means a vertical
        // LinearLayoutManager.
        if (mSwitchViewType == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, 1);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Executed off the UI thread. The tasks list is delivered later to onDataReceive rather
        // than returned here.
        mActivity.sendRequest();
        return null;
    }

    private void loadRecyclerView(){
        // A new adapter wraps the received mList, so the list shown and the list onItemClick reads
        // are the same object.
        mAdapter = new TasksAdapter(mContext, mList);
        mRecyclerView = new RecyclerView(mContext);
        LinearLayout.LayoutParams layoutParam;
        layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(layoutParam);
        // Only the left side is padded, by 8 dp converted to pixels.
        mRecyclerView.setPadding(ScreenUtils.dpToPx(8), 0, 0, 0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Item taps and long presses on this view are forwarded to onItemClick and onLongItemClick
        // below.
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView, this));
        mRecyclerViewContainer.addView(mRecyclerView);
    }

    public void setView(int type){
        if (type == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, 1);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        // Replaces the layout manager of the view built in loadRecyclerView, so it must not be
        // called before onDataReceive.
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Header rows are ignored. For example, tapping position 3 reads mList.get(3), which is
        // the item the adapter bound at that row.
        if(!mList.get(position).isHeader()){
            Intent intent = new Intent(mContext, AddTasks.class);
            // AddTasks receives the task id, intent_type 0 and the whole TasksModel; putExtra
            // accepting the model means it is Parcelable or Serializable.
            intent.putExtra("id", mList.get(position).getId());
            intent.putExtra("intent_type", 0);
            intent.putExtra("notes_model", mList.get(position));
            // Started from mContext, which is the activity passed to the constructor, so no
            // new-task flag is required.
            mContext.startActivity(intent);
        }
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
            // On a failed cast the stack trace is printed, mList keeps its previous contents, and
            // the view is still built.
            e.printStackTrace();
        }
        loadRecyclerView();
    }

    @Override
    public int getFilterType() {
        // Constant 5, distinct from the 4, 6 and 7 returned by the other loaders.
        return 5;
    }
}

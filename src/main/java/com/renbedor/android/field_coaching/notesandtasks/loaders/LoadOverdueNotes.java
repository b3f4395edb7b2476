/*
 * Displays notes delivered by FCNotesAndTasksActivity for filter type 4, in a RecyclerView it
 * creates inside the given LinearLayout. The layout manager is chosen on the UI thread in
 * onPreExecute, and doInBackground only triggers the activity's sendRequest. The notes list comes
 * back through onDataReceive, which builds and attaches the view. setView later swaps between grid
 * and list and depends on that view already existing.
 */
package com.renbedor.android.field_coaching.notesandtasks.loaders;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbedor.android.field_coaching.notesandtasks.FCNotesAndTasksActivity;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCNotesAndTasksObject;
import com.renbedor.android.notesandtasksv2.adapter.NotesAdapter;
import com.renbedor.android.notesandtasksv2.model.NotesModel;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadOverdueNotes extends AsyncTask<Void, Void, Void> implements FCNotesAndTasksActivity.DataReceiveListener {

    private Context mContext;
    private LinearLayout mRecyclerViewContainer;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private NotesAdapter mAdapter;
    private List<NotesModel> mList;
    private int mSwitchViewType;
    private FCNotesAndTasksActivity mActivity;


    public LoadOverdueNotes(FCNotesAndTasksActivity context, LinearLayout recyclerViewContainer, int switchViewType){
        mContext = context;
        mActivity = context;
        mSwitchViewType = switchViewType;
        mRecyclerViewContainer = recyclerViewContainer;
    }

    @Override
    protected void onPreExecute() {
        mList = new ArrayList<>();
        mAdapter = new NotesAdapter(mContext, mList);

        // With mode 0 the notes appear in two vertical staggered columns (orientation constant 1);
        // any other mode lays them out as one vertical column.
        if (mSwitchViewType == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, 1);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Nothing is returned to onPostExecute; completion is signalled instead by the activity
        // calling onDataReceive.
        mActivity.sendRequest();
        return null;
    }

    private void loadRecyclerView(){
        // The adapter is built again around the list received in onDataReceive. The one from
        // onPreExecute held only the empty placeholder list.
        mAdapter = new NotesAdapter(mContext, mList);
        mRecyclerView = new RecyclerView(mContext);
        LinearLayout.LayoutParams layoutParam;
        layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(layoutParam);
        // 8 dp of left padding in pixels, with zero padding on the other three sides.
        mRecyclerView.setPadding(ScreenUtils.dpToPx(8), 0, 0, 0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // The new view is appended to the container on every call.
        mRecyclerViewContainer.addView(mRecyclerView);
    }

    public void setView(int type){
        if (type == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, 1);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        // A fresh manager is created for the switch. Calling this before onDataReceive fails
        // because mRecyclerView is still null.
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onDataReceive(FCGeneralObject ob) {
        try {
            FCNotesAndTasksObject object = (FCNotesAndTasksObject) ob;
            mList = object.mNotesModelList;
        } catch (ClassCastException e){
            // When the cast fails, mList is left unchanged and the recycler view is still built
            // from it.
            e.printStackTrace();
        }
        loadRecyclerView();
    }

    @Override
    public int getFilterType() {
        // Constant 4, distinct from the values 5, 6 and 7 returned by the sibling loaders.
        return 4;
    }

}

/*
 * Displays the notes that the hosting FCNotesAndTasksActivity delivers for filter type 6, in a
 * RecyclerView it builds and adds to the given LinearLayout. The AsyncTask flow runs in three
 * steps: onPreExecute prepares an empty list, an adapter and a layout manager on the UI thread,
 * and doInBackground only calls the activity's sendRequest. The data then arrives through the
 * onDataReceive callback, not through onPostExecute. onDataReceive builds and attaches the list,
 * and after that setView can switch between a two-column grid and a single column.
 */
package com.renbedor.android.field_coaching.notesandtasks.loaders;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbedor.android.field_coaching.notesandtasks.FCNotesAndTasksActivity;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCNotesAndTasksObject;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.notesandtasksv2.adapter.NotesAdapter;
import com.renbedor.android.notesandtasksv2.model.NotesModel;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadDeletedNotes extends AsyncTask<Void, Void, Void> implements FCNotesAndTasksActivity.DataReceiveListener {

    private Context mContext;
    private SQLiteDatabase mDb;
    private LinearLayout mRecyclerViewContainer;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private NotesAdapter mAdapter;
    private List<NotesModel> mList;
    private int mSwitchViewType;
    private FCNotesAndTasksActivity mActivity;


    public LoadDeletedNotes(FCNotesAndTasksActivity context, LinearLayout recyclerViewContainer, int switchViewType){
        mContext = context;
        mActivity = context;
        // Readable handle taken from the RenbedorDatabase instance when the task is constructed.
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        mSwitchViewType = switchViewType;
        mRecyclerViewContainer = recyclerViewContainer;
    }

    @Override
    protected void onPreExecute() {
        mList = new ArrayList<>();
        mAdapter = new NotesAdapter(mContext, mList);

        // A value of 0 selects a staggered grid with 2 spans and vertical orientation (constant
        // 1). Any other value, negatives included, selects a vertical single-column
        // LinearLayoutManager.
        if (mSwitchViewType == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, 1);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Runs on the AsyncTask worker thread, and the null result is discarded. The real result
        // comes back separately through onDataReceive.
        mActivity.sendRequest();
        return null;
    }

    private void loadRecyclerView(){
        // The adapter is rebuilt because mList now refers to the received list, not to the empty
        // one the onPreExecute adapter was given.
        mAdapter = new NotesAdapter(mContext, mList);
        mRecyclerView = new RecyclerView(mContext);
        LinearLayout.LayoutParams layoutParam;
        layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(layoutParam);
        // Only the left edge gets padding, 8 dp converted to pixels; the top, right and bottom
        // stay 0.
        mRecyclerView.setPadding(ScreenUtils.dpToPx(8), 0, 0, 0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerViewContainer.addView(mRecyclerView);
    }

    public void setView(int type){
        if (type == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, 1);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        // Needs mRecyclerView, which exists only after onDataReceive has built it; a call before
        // that throws NullPointerException.
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onDataReceive(FCGeneralObject ob) {
        try {
            FCNotesAndTasksObject object = (FCNotesAndTasksObject) ob;
            mList = object.mNotesModelList;
        } catch (ClassCastException e){
            e.printStackTrace();
        }
        loadRecyclerView();
    }

    @Override
    public int getFilterType() {
        // Fixed value, distinct from the 4, 5 and 7 that the other loaders return.
        return 6;
    }
}

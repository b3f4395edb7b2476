/*
 * Shows the photos taken during visits to one branch in a two-column grid. The branch's online id
 * comes from the fragment arguments. The matching rows are read from the image table, joined to
 * the visit logs by visit number. Each row's image name goes into a shared list that the adapter
 * renders. The view, the list and the layout manager must exist before loadRecyclerView builds the
 * adapter and loads the rows.
 */
package com.renbedor.android.plan.plan_schedule;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;

import java.util.ArrayList;
import java.util.List;

public class PlanScheduleImagesTaken extends RenbedorFunction
{

    private View mView;
    /**
     * Cursor for the image query; it is closed as soon as the rows are copied out.
     */
    private Cursor mCursor;
    private Context mContext;
    private List<PlanImagesTakenDataModel> mPlanImagesTakenDataModelList;

    private PlanScheduleImagesTakenAdapter mPlanScheduleImagesTakenAdapter;
    private RecyclerView mRecyclerView;

    private GridLayoutManager gridLayoutManager;

    private SQLiteDatabase mDb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_plan_schedule_images_taken, container, false);

        mContext = mView.getContext();
        // Read-only handle, since this screen only queries.
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();

        initViews();
        initClassVariables();

        loadRecyclerView();

        return mView;

    }

    public void initViews() {
        mRecyclerView = mView.findViewById(R.id.plan_schedule_image_taken_recycler_view);
    }

    public void initClassVariables() {
        mPlanImagesTakenDataModelList = new ArrayList<>();
        // Two images per row.
        gridLayoutManager = new GridLayoutManager(mContext, 2);
    }

    private void loadRecyclerView() {
        // The adapter wraps this same list, so prepareImageList fills it in place and then
        // notifies.
        mPlanScheduleImagesTakenAdapter = new PlanScheduleImagesTakenAdapter(mPlanImagesTakenDataModelList);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setAdapter(mPlanScheduleImagesTakenAdapter);

        prepareImageList();
    }


    private void prepareImageList() {

        mPlanImagesTakenDataModelList.clear();

        // The left join on visit_number is filtered by the visit log's branch_id, and the id from
        // the arguments is appended straight to the SQL text.
        String mainQuery = "SELECT take_picture_image_saves.*  FROM take_picture_image_saves LEFT JOIN visit_location_logs ON take_picture_image_saves.visit_number = visit_location_logs.visit_number WHERE branch_id=";

        String onlineId = getBranchId();

        String query = mainQuery + onlineId;

        mCursor = mDb.rawQuery(query, null);

        if(mCursor.getCount() > 0) {

            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                // Column 1 of take_picture_image_saves is taken as the image name. The time is
                // left empty, because the adapter derives it from the name.
                mPlanImagesTakenDataModelList.add(new PlanImagesTakenDataModel(mCursor.getString(1), ""));
                mCursor.moveToNext();
            }
        }

        mCursor.close();

        mPlanScheduleImagesTakenAdapter.notifyDataSetChanged();

    }

    private String getBranchId() {
        // Reads the "online_id" argument and falls back to an empty string when the key is absent.
        return this.getArguments().getString("online_id", "");
    }

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View anchorView) {

    }

    /**
     * Holds one image name and its time text; the adapter uses the name both to find the file and
     * to derive the displayed time.
     */
    public class PlanImagesTakenDataModel {

        private String mImageName;
        private String mTimeTaken;

        public PlanImagesTakenDataModel(String mImageName, String mTimeTaken) {
            this.mImageName = mImageName;
            this.mTimeTaken = mTimeTaken;
        }

        public String getImageName() {
            return mImageName;
        }

        public String getTimeTaken() {
            return mTimeTaken;
        }

    }


}

/*
 * Activity that shows the images taken for one scheduled branch in a two-column grid. onCreate
 * reads the FCPlanListObject passed under the key "plan object" and finds the recycler view. It
 * then creates the grid manager and model list and binds an adapter over the object's image
 * sub-list. When that sub-list is empty, a dialog appears whose OK button closes the activity.
 */
package com.renbedor.android.field_coaching.plan.plan_schedule;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FCPlanListObject;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.GetCurrentAppThemeColors;

import java.util.ArrayList;
import java.util.List;

public class PlanScheduleImagesTaken extends AppCompatActivity {

    private Context mContext;
    private GetCurrentAppThemeColors mGetCurrentAppThemeColors;
    /**
     * Set from the launching intent in onCreate, which replaces anything given earlier through
     * setmObject.
     */
    private FCPlanListObject mObject;

    //recycler
    private RecyclerView mRecyclerView;
    private List<PlanImagesTakenDataModel> mPlanImagesTakenDataModelList;
    private PlanScheduleImagesTakenAdapter mPlanScheduleImagesTakenAdapter;

    private GridLayoutManager gridLayoutManager;

    public void setmObject(FCPlanListObject mObject) {
        this.mObject = mObject;
    }

    private void initArgs(){
        // The launching intent must carry extras holding a serializable FCPlanListObject under
        // "plan object", as the schedule adapter's menu sends. If the intent has no extras,
        // getExtras returns null and this line throws.
        mObject = (FCPlanListObject) getIntent().getExtras().getSerializable("plan object");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        mGetCurrentAppThemeColors = new GetCurrentAppThemeColors(this);
        setContentView(R.layout.fragment_plan_schedule_images_taken);
        // The application context is used to build the grid layout manager.
        mContext = getApplicationContext();
        // Arguments must be read before loadRecyclerView, which builds the adapter from mObject's
        // image list.
        initArgs();


        initViews();
        // Creates gridLayoutManager and the model list, which loadRecyclerView needs, so it must
        // come first.
        initClassVariables();

        loadRecyclerView();
    }

    public void initViews(){
        mRecyclerView =findViewById(R.id.plan_schedule_image_taken_recycler_view);
    }

    public void initClassVariables(){
        mPlanImagesTakenDataModelList = new ArrayList<>();
        // Two images per row.
        gridLayoutManager = new GridLayoutManager(mContext,2);
    }

    private void loadRecyclerView() {
        // The adapter binds straight from the object's sub-list. The local model list is filled
        // separately and not passed to it.
        mPlanScheduleImagesTakenAdapter = new PlanScheduleImagesTakenAdapter(mObject.mFCPlanObjectSubListForImagesTaken);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mPlanScheduleImagesTakenAdapter);

        prepareImageList();
    }

    private void prepareImageList() {
        // Cleared first so a repeated call does not duplicate models.
        mPlanImagesTakenDataModelList.clear();

        for(int i = 0; i < mObject.mFCPlanObjectSubListForImagesTaken.size(); i++){
            mPlanImagesTakenDataModelList.add(new PlanImagesTakenDataModel(mObject.mFCPlanObjectSubListForImagesTaken.get(i).mImageName, mObject.mFCPlanObjectSubListForImagesTaken.get(i).mTimeTaken));
        }

        mPlanScheduleImagesTakenAdapter.notifyDataSetChanged();

        // Size is never negative, so this triggers only for an empty image list.
        if(mObject.mFCPlanObjectSubListForImagesTaken.size() <= 0){
            DialogOfNotification notification = new DialogOfNotification();
            notification.setTitle(getResources().getString(R.string.renbedor_message));
            notification.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // OK finishes the activity instead of leaving an empty grid on screen.
                    PlanScheduleImagesTaken.this.finish();
                }
            });
            notification.setMessage(getResources().getString(R.string.no_images_taken_for_this_branch));
            notification.show(getSupportFragmentManager(),"no images dailog");
        }

    }

    /**
     * A non-static inner class, so each instance keeps a reference to the activity. Holds one
     * image's name and capture time.
     */
    public class PlanImagesTakenDataModel{
        private String mImageName;
        private String mTimeTaken;

        public PlanImagesTakenDataModel(String imageName, String timeTaken){
            this.mImageName = imageName;
            this.mTimeTaken = timeTaken;
        }

        public String getImageName() {
            return mImageName;
        }

        public String getTimeTaken() {
            return mTimeTaken;
        }
    }
}

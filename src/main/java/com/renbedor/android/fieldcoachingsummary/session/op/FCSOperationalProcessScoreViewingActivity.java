/*
 * Read-only screen that lists the scored steps of one operational process within one coaching
 * session. onCreate applies the saved theme before inflating the layout and sets up the toolbar.
 * It then reads the ids and title from the launching Intent, binds an adapter over an empty list,
 * and queries OPDbModel synchronously on the main thread. Once the steps arrive, it binds a fresh
 * adapter over them.
 */
package com.renbedor.android.fieldcoachingsummary.session.op;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.operationalprocess.OPDbModel;
import com.renbedor.android.util.AppThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class FCSOperationalProcessScoreViewingActivity extends AppCompatActivity {

    private List<FCSOperationalProcessStepsObject> mStepsModel;
    private String mOpId;
    private String mBranchId;
    private String mSessionId;
    private String mOpName;
    private OperationalProcessStepsAdapter mAdapter;

    /**
     * Starts with an empty list so the first loadViews call has something to bind before the query
     * runs.
     */
    public FCSOperationalProcessScoreViewingActivity(){
        mStepsModel = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView, or the inflated views would not pick it up.
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        }catch (ClassCastException ex){
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_field_coaching_summary_op_steps);

        setUpThemeAndToolbar();

        // Must run before prepareList, because the query needs the ids read from the Intent here.
        initViews();
        loadViews();
        prepareList();
    }
    
    private void prepareList(){
    	
    	// A branch id that is null, empty or "0" counts as no branch, so "0" takes the
    	// two-argument query and "12" the three-argument one.
    	if (mBranchId != null && !mBranchId.equals("") && !mBranchId.equals("0")){
    		mStepsModel = new OPDbModel(this).getStepsForViewing(mSessionId, mOpId,mBranchId);
    	}else{
    		mStepsModel = new OPDbModel(this).getStepsForViewing(mSessionId, mOpId);
    	}
        
        // mStepsModel now points to a different list, so a new adapter is built over it instead of
        // notifying the old one.
        loadViews();
    }
    
    private void initViews(){
        mOpId = getIntent().getStringExtra("op_id");
        mBranchId = getIntent().getStringExtra("branch_id");
        mSessionId = getIntent().getStringExtra("session_id");
        mOpName = getIntent().getStringExtra("op_name");
        
        TextView title = findViewById(R.id.list_op_main_recyclerview_title);
        title.setText(mOpName);
    }


    private void setUpThemeAndToolbar(){
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The navigation arrow uses the normal back behaviour, which closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the title and subtitle are set only when a bar
        // exists.
        if (actionBar != null){
            actionBar.setTitle(R.string.field_coaching_summary);
            actionBar.setSubtitle("View Scores and Notes");
        }
    }

    private void loadViews() {

        mAdapter = new OperationalProcessStepsAdapter(this, mStepsModel);
        RecyclerView recyclerView = findViewById(R.id.list_op_main_recyclerview_steps_recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

}

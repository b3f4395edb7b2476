package com.renbedor.android.field_coaching.operationalprocess;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.FCConstant;
import com.renbedor.android.field_coaching.FieldCoachingUtils;
import com.renbedor.android.field_coaching.background_task.FCDataTransferTask;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCLoginToVisitObject;
import com.renbedor.android.field_coaching.objects.FCOperationalProcessObject;
import com.renbedor.android.field_coaching.operationalprocess.adapter.OperationalProcessesAdapter;
import com.renbedor.android.field_coaching.operationalprocess.models.FCOperationalProcessModel;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.util.AppThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The coach scores the member's operational processes (field coaching evaluation). The processes
 * of the chosen type (1 admin pre/post-fieldwork, 2 during visit, 3 during engagement session)
 * come from the member's device with the steps it has done; scores and notes go to the temp score
 * tables (OPDbModel) and are kept with the session when it is stopped.
 */
public class OPActivity extends AppCompatActivity implements FieldCoachingUtils.ActionListener {

    private static final int MENU_PROCESS_TYPE = 1;
    private static final int REQUEST_NOTE = 1;

    private WifiP2pInfo mP2pInfo;
    private FCLoginToVisitObject.LoginToVisit mVisit;
    private FCDataTransferTask mFcDataTransferTask;
    private FieldCoachingUtils.FieldCoachBroadcastReceiver mFCBroadcastReceiver;

    private RecyclerView mRecyclerView;
    private TextView mEmptyTv;
    private final List<FCOperationalProcessModel> mOpList = new ArrayList<>();
    private OPDbModel mDbModel;
    private int mProcessType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_fc_operational_process);

        mP2pInfo = getIntent().getParcelableExtra(FCConstant.KEY_P2P_DATA);
        mVisit = (FCLoginToVisitObject.LoginToVisit) getIntent().getSerializableExtra("visit_info");
        // With a visit the "During Visit" processes are shown first, otherwise the admin ones.
        mProcessType = mVisit != null ? 2 : 1;
        mDbModel = new OPDbModel(this);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(RenbedorFunctionType.FIELD_COACHING.toString());
        updateSubtitle();

        mRecyclerView = findViewById(R.id.fc_op_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEmptyTv = findViewById(R.id.fc_op_empty);
    }

    private void updateSubtitle() {
        String[] types = {OPMenu.DURING_ADMIN_PRE_FIELDWOK_OR_POST_FIELD_WORK, OPMenu.DURING_VISIT, OPMenu.DURING_ENGAGEMENT_SESSION};
        getSupportActionBar().setSubtitle(types[mProcessType - 1].replace("\n", " "));
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFCBroadcastReceiver = new FieldCoachingUtils.FieldCoachBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(FieldCoachingUtils.FieldCoachBroadcastReceiver.ACTION_SEND_RESPONSE_BACK);
        filter.addAction(FieldCoachingUtils.FieldCoachBroadcastReceiver.ACTION_RECEIVE_DATA);
        registerReceiver(mFCBroadcastReceiver, filter);
        if (mOpList.isEmpty()) {
            sendRequest();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            unregisterReceiver(mFCBroadcastReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_PROCESS_TYPE, Menu.NONE, "Process type")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case MENU_PROCESS_TYPE:
                View content = LayoutInflater.from(this).inflate(R.layout.menu_field_coaching_op, null);
                OPMenu menu = new OPMenu(content, mProcessType);
                menu.setOnItemClickListener(type -> {
                    mProcessType = type;
                    updateSubtitle();
                    sendRequest();
                });
                View anchor = findViewById(MENU_PROCESS_TYPE);
                menu.showAsDropDown(anchor != null ? anchor : findViewById(R.id.main_toolbar));
                break;
        }
        return true;
    }

    private void sendRequest() {
        FCOperationalProcessObject request = new FCOperationalProcessObject();
        request.setRequestType(FCConstant.TYPE_OP);
        request.setType(mProcessType);
        request.setVisit(mVisit);
        if (mFcDataTransferTask != null && (mFcDataTransferTask.getStatus() == AsyncTask.Status.RUNNING
                || mFcDataTransferTask.getStatus() == AsyncTask.Status.PENDING)) {
            mFcDataTransferTask.cancel(true);
        }
        if (mP2pInfo == null) return;
        mFcDataTransferTask = new FCDataTransferTask(this, request, mP2pInfo.isGroupOwner, mP2pInfo.groupOwnerAddress);
        mFcDataTransferTask.executeOnExecutor(FieldCoachingUtils.getThreadPoolExecutor());
    }

    @Override
    public void onDataSent(FCGeneralObject object) {
    }

    @Override
    public void onDataReceived(FCGeneralObject object) {
        if (!(object instanceof FCOperationalProcessObject)) return;
        List<FCOperationalProcessModel> processes = ((FCOperationalProcessObject) object).getOperationalProcesses();
        mOpList.clear();
        if (processes != null) {
            mOpList.addAll(processes);
        }
        // The steps are seeded into the temp score table (once per type, and per branch when
        // there is a visit) so that scores and notes can be kept for the session.
        if (mVisit != null) {
            mDbModel.saveToTemp(mOpList, mVisit.branchId, mProcessType);
        } else {
            mDbModel.saveToTemp(mOpList, mProcessType);
        }
        mRecyclerView.setAdapter(new OperationalProcessesAdapter(this, mOpList, mVisit));
        mEmptyTv.setVisibility(mOpList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NOTE && resultCode == RESULT_OK && data != null) {
            int stepId = data.getIntExtra(OPAddNoteActivity.KEY_OP_STEP_ID, -1);
            String note = data.getStringExtra(OPAddNoteActivity.KEY_NOTE);
            if (stepId != -1) {
                mDbModel.updateNote(stepId, note);
                if (mRecyclerView.getAdapter() != null) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }
}

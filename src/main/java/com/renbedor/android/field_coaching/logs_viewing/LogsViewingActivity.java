package com.renbedor.android.field_coaching.logs_viewing;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.FCConstant;
import com.renbedor.android.field_coaching.FieldCoachingUtils;
import com.renbedor.android.field_coaching.background_task.FCDataTransferTask;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCLogsObject;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.util.AppThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The coach's view of the member's visit logs from today on (field coaching "Logs"), 20 per page
 * (LogsDBModel on the member's device). Scrolling to the end shows a loading row and asks for the
 * next page.
 */
public class LogsViewingActivity extends AppCompatActivity implements FieldCoachingUtils.ActionListener {

    private WifiP2pInfo mP2pInfo;
    private FCDataTransferTask mFcDataTransferTask;
    private FieldCoachingUtils.FieldCoachBroadcastReceiver mFCBroadcastReceiver;

    private final List<FCLogsObject.LogsObject> mLogsList = new ArrayList<>();
    private LogsViewAdapter mAdapter;
    private int mPageNumber = 0;
    private int mTotalPage = 1;
    private boolean mIsLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_fc_logs_viewing);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(RenbedorFunctionType.FIELD_COACHING.toString());
        getSupportActionBar().setSubtitle("Logs");

        mP2pInfo = getIntent().getParcelableExtra(FCConstant.KEY_P2P_DATA);

        RecyclerView recyclerView = findViewById(R.id.rv_logs);
        mAdapter = new LogsViewAdapter(this, mLogsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1) && !mIsLoading && mPageNumber < mTotalPage) {
                    requestPage(mPageNumber + 1);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFCBroadcastReceiver = new FieldCoachingUtils.FieldCoachBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(FieldCoachingUtils.FieldCoachBroadcastReceiver.ACTION_SEND_RESPONSE_BACK);
        filter.addAction(FieldCoachingUtils.FieldCoachBroadcastReceiver.ACTION_RECEIVE_DATA);
        registerReceiver(mFCBroadcastReceiver, filter);
        if (mPageNumber == 0) {
            requestPage(1);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void requestPage(int page) {
        if (mP2pInfo == null) return;
        mIsLoading = true;
        // A null entry is the loading row of LogsViewAdapter.
        mLogsList.add(null);
        mAdapter.notifyItemInserted(mLogsList.size() - 1);

        FCLogsObject request = new FCLogsObject();
        request.setRequestType(FCConstant.TYPE_LOGS);
        request.setPageNumber(page);
        if (mFcDataTransferTask != null && (mFcDataTransferTask.getStatus() == AsyncTask.Status.RUNNING
                || mFcDataTransferTask.getStatus() == AsyncTask.Status.PENDING)) {
            mFcDataTransferTask.cancel(true);
        }
        mFcDataTransferTask = new FCDataTransferTask(this, request, mP2pInfo.isGroupOwner, mP2pInfo.groupOwnerAddress);
        mFcDataTransferTask.executeOnExecutor(FieldCoachingUtils.getThreadPoolExecutor());
        mPageNumber = page;
    }

    @Override
    public void onDataSent(FCGeneralObject object) {
    }

    @Override
    public void onDataReceived(FCGeneralObject object) {
        if (!(object instanceof FCLogsObject)) return;
        FCLogsObject logs = (FCLogsObject) object;
        mLogsList.remove(null);
        if (logs.logsObjectList != null) {
            mLogsList.addAll(logs.logsObjectList);
        }
        mTotalPage = logs.getTotalPage();
        mIsLoading = false;
        mAdapter.notifyDataSetChanged();
    }
}

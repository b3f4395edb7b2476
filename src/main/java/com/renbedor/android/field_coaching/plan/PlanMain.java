package com.renbedor.android.field_coaching.plan;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.FCConstant;
import com.renbedor.android.field_coaching.FieldCoachingUtils;
import com.renbedor.android.field_coaching.background_task.FCDataTransferTask;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCLoginToVisitObject;
import com.renbedor.android.field_coaching.objects.FCPlanListObject;
import com.renbedor.android.field_coaching.objects.FCPlanObject;
import com.renbedor.android.field_coaching.plan.plan_sales.PlanSales;
import com.renbedor.android.field_coaching.plan.plan_sales.PlanSalesModel;
import com.renbedor.android.field_coaching.plan.plan_schedule.PlanSchedule;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.util.AppThemeUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The coach's view of the member's Plan (field coaching). Every figure comes from the member's
 * device: sendRequest sends an FCPlanObject ("plan") whose data filter says what is asked
 * (1 booking, 2 van, 3 actual sales, 4 sales by product/brand/..., 5 the plan settings and the
 * schedules, 7 schedules of a time frame, 8 branches not scheduled) and onDataReceived hands the
 * answer to the Sales or Schedule tab.
 */
public class PlanMain extends AppCompatActivity implements FieldCoachingUtils.ActionListener {

    private static final String TAB_SALES = "Sales";
    private static final String TAB_SCHEDULE = "Schedule";

    private WifiP2pInfo mP2pInfo;
    private FCLoginToVisitObject.LoginToVisit mVisit;
    private FCDataTransferTask mFcDataTransferTask;
    private FieldCoachingUtils.FieldCoachBroadcastReceiver mFCBroadcastReceiver;

    private TabLayout mTabLayout;
    private PlanSales mPlanSales;
    private PlanSchedule mPlanSchedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_fc_plan);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(RenbedorFunctionType.FIELD_COACHING.toString());
        getSupportActionBar().setSubtitle(RenbedorFunctionType.PLAN.toString());

        mP2pInfo = getIntent().getParcelableExtra(FCConstant.KEY_P2P_DATA);
        mVisit = (FCLoginToVisitObject.LoginToVisit) getIntent().getSerializableExtra(FCConstant.KEY_SELECT_BRANCH);

        mTabLayout = findViewById(R.id.tab_layout);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(String.valueOf(tab.getText()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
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
        // The settings (and the first schedule list) are asked for once; the tabs are built from
        // the answer.
        if (mPlanSales == null && mPlanSchedule == null) {
            sendRequest(5, "Today", null, null);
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

    /**
     * May be called from the loaders' background threads; the transfer is started on the main
     * thread. A request still pending or running is cancelled first.
     */
    public void sendRequest(int dataFilter, String timeFrame, String salesType, String viewSalesBy) {
        runOnUiThread(() -> {
            FCPlanObject planObject = new FCPlanObject();
            planObject.setRequestType(FCConstant.TYPE_PLAN);
            planObject.mDataFilter = dataFilter;
            planObject.mTimeFrame = timeFrame == null ? "" : timeFrame;
            planObject.mSalesType = salesType == null ? "" : salesType;
            planObject.mViewSalesBy = viewSalesBy == null ? "" : viewSalesBy;
            if (mVisit != null) {
                planObject.setBranchCode(mVisit.branchCode);
            }

            if (mFcDataTransferTask != null && (mFcDataTransferTask.getStatus() == AsyncTask.Status.RUNNING
                    || mFcDataTransferTask.getStatus() == AsyncTask.Status.PENDING)) {
                mFcDataTransferTask.cancel(true);
            }
            if (mP2pInfo == null) return;
            mFcDataTransferTask = new FCDataTransferTask(this, planObject, mP2pInfo.isGroupOwner, mP2pInfo.groupOwnerAddress);
            mFcDataTransferTask.executeOnExecutor(FieldCoachingUtils.getThreadPoolExecutor());
        });
    }

    @Override
    public void onDataSent(FCGeneralObject object) {
    }

    @Override
    public void onDataReceived(FCGeneralObject object) {
        if (!(object instanceof FCPlanObject)) return;
        FCPlanObject planObject = (FCPlanObject) object;
        switch (planObject.mDataFilter) {
            case 1:
                if (mPlanSales != null && mPlanSales.isSelectedTimeFrame(planObject.mTimeFrame)) mPlanSales.onBookingLoadData(toSalesModels(planObject), planObject.bookingSet && !planObject.mFCPlanObjectListForSales.isEmpty());
                break;
            case 2:
                if (mPlanSales != null && mPlanSales.isSelectedTimeFrame(planObject.mTimeFrame)) mPlanSales.onVanLoadData(toSalesModels(planObject), planObject.vanSet && !planObject.mFCPlanObjectListForSales.isEmpty());
                break;
            case 3:
                if (mPlanSales != null && mPlanSales.isSelectedTimeFrame(planObject.mTimeFrame)) mPlanSales.onActualLoadData(toSalesModels(planObject), planObject.actualSet && !planObject.mFCPlanObjectListForSales.isEmpty());
                break;
            case 4:
                if (mPlanSales != null) mPlanSales.startViewSalesByActivity(planObject);
                break;
            case 5:
                setupTabs(planObject);
                break;
            case 7:
                if (mPlanSchedule != null) mPlanSchedule.onPostTimedPrepareList(planObject);
                break;
            case 8:
                if (mPlanSchedule != null) mPlanSchedule.onPostPrepareNonScheduleList(planObject);
                break;
        }
    }

    private List<PlanSalesModel> toSalesModels(FCPlanObject planObject) {
        List<PlanSalesModel> list = new ArrayList<>();
        for (FCPlanListObject item : planObject.mFCPlanObjectListForSales) {
            list.add(new PlanSalesModel(item.mTarget, item.mSales, item.mAdjustedTarget, item.mRemaindingDays));
        }
        return list;
    }

    /**
     * A tab for each part the member's plan settings show: Sales when any sales view is set,
     * Schedule when the schedule view is set.
     */
    private void setupTabs(FCPlanObject settings) {
        mTabLayout.removeAllTabs();
        mPlanSales = null;
        mPlanSchedule = null;
        if (settings.bookingSet || settings.actualSet || settings.vanSet) {
            mPlanSales = new PlanSales(this, settings);
            mTabLayout.addTab(mTabLayout.newTab().setText(TAB_SALES));
        }
        if (settings.scheduleSet) {
            mPlanSchedule = new PlanSchedule(this, settings);
            mTabLayout.addTab(mTabLayout.newTab().setText(TAB_SCHEDULE));
        }
    }

    private void showTab(String tab) {
        Fragment fragment = TAB_SALES.equals(tab) ? mPlanSales : mPlanSchedule;
        if (fragment == null) return;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fc_plan_container, fragment)
                .commitAllowingStateLoss();
    }
}

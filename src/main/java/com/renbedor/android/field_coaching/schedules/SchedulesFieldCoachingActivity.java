/*
 * Shows field-coaching schedules as a month calendar or an agenda, using data fetched from a Wi-Fi
 * Direct peer. Choosing from the spinner or tapping a calendar day sets viewType and calls
 * sendRequest, which sends the view type and stored date through an FCDataTransferTask built from
 * the current WifiP2pInfo. The reply comes back through the receivers registered in onStart, with
 * this activity as their listener, and onDataReceived draws it into the container. The drawing
 * depends on whatever viewType is set when the reply arrives. Receivers exist only between onStart
 * and onStop.
 */
package com.renbedor.android.field_coaching.schedules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.Channel;
import android.net.wifi.p2p.WifiP2pManager.ChannelListener;
import android.net.wifi.p2p.WifiP2pManager.ConnectionInfoListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.FieldCoachingUtils;
import com.renbedor.android.field_coaching.WiFiDirectBroadcastReceiver;
import com.renbedor.android.field_coaching.background_task.FCDataTransferTask;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCSchedulesObject;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.util.AppThemeUtils;

import java.util.Calendar;

public class SchedulesFieldCoachingActivity extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, ChannelListener,
        ConnectionInfoListener,
        FieldCoachingUtils.ActionListener,
        SchedulesCalendar.OnDaySelected {

    private WifiP2pManager mManager;
    private Channel mChannel;

    private Spinner mSelectView;
    private ArrayAdapter<String> mSelectViewAdapter;
    /**
     * Spinner positions follow this array: 0 is Month, which drives the calendar view, and 1 is
     * Agenda, which onDaySelected selects by index.
     */
    private String[] mSelectViewList = new String[]{"Month", "Agenda"};

    private CardView mContainer;

    protected int mYear;
    protected int mMonth;
    protected int mDay;
    /**
     * Holds either "calendar" or "agenda"; it is sent with each request and also picks the
     * renderer in onDataReceived.
     */
    protected String viewType = "calendar";

    /**
     * Only the latest request's task is kept; sendRequest cancels a pending or running one before
     * replacing it.
     */
    protected FCDataTransferTask mFcDataTransferTask;

    private FieldCoachingUtils.FieldCoachBroadcastReceiver mFCBroadcastReceiver;

    private final IntentFilter mIntentFilter = new IntentFilter();
    private BroadcastReceiver mBroadcastReceiver = null;

    /**
     * Peer connection details for FCDataTransferTask, first taken from the launching intent and
     * then replaced whenever onConnectionInfoAvailable reports new info.
     */
    private WifiP2pInfo mP2pInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout uses it.
        this.initTheme();
        setContentView(R.layout.activity_schedules_field_coaching);

        this.init();
        this.initConnection();
        this.setupActionBar();
    }

    private void initTheme(){
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        String appTheme;
        try {
            appTheme = sharedPreferences.getString("app_theme", "default");
            int appThemeId = AppThemeUtils.getThemeResId(appTheme);
            this.setTheme(appThemeId);
        }catch (ClassCastException e){
            this.setTheme(AppThemeUtils.getThemeResId("default"));
        }
    }

    private void init(){
        this.mP2pInfo = this.getIntent().getParcelableExtra("extra_p2p_info");

        this.mSelectView = this.findViewById(R.id.schedules_main_spinner);
        this.mContainer = this.findViewById(R.id.schedules_main_container);

        // Starts on today's date; Calendar.MONTH is zero-based, so in March mMonth is 2, and that
        // value is sent in requests.
        Calendar cal = Calendar.getInstance();
        this.mYear = cal.get(Calendar.YEAR);
        this.mMonth = cal.get(Calendar.MONTH);
        this.mDay = cal.get(Calendar.DAY_OF_MONTH);

        this.mSelectViewAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, this.mSelectViewList);
        this.mSelectView.setAdapter(mSelectViewAdapter);
        // With the listener attached, the spinner reports its initial position 0 once laid out,
        // which sends the first Month request.
        this.mSelectView.setOnItemSelectedListener(this);
    }

    private void initConnection(){
        this.mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        this.mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        this.mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        this.mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);

        this.mManager = (WifiP2pManager) this.getSystemService(Context.WIFI_P2P_SERVICE);
        this.mChannel = this.mManager.initialize(this, getMainLooper(), this);
        // The answer arrives later in onConnectionInfoAvailable and overwrites mP2pInfo.
        this.mManager.requestConnectionInfo(this.mChannel, this);
    }

    private void setupActionBar(){
        Toolbar toolbar = this.findViewById(R.id.main_toolbar);
        this.setSupportActionBar(toolbar);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.getSupportActionBar().setTitle(RenbedorFunctionType.FIELD_COACHING.toString());
        this.getSupportActionBar().setSubtitle(RenbedorFunctionType.SCHEDULES.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                this.finish();
                break;
        }
        // Returns true for every item, so no selection is passed on to the default handling.
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        String selection = this.mSelectViewList[position];
        switch (selection){
            case "Month":
                this.mSelectView.setSelection(0);
                // The container stays empty until the calendar response arrives.
                this.mContainer.removeAllViews();
                this.viewType = "calendar";
                this.sendRequest();
                break;
            case "Agenda":
                // onDaySelected has already switched to agenda and sent the request.
                if ("agenda".equals(this.viewType)) {
                    break;
                }
                this.mContainer.removeAllViews();
                this.viewType = "agenda";
                this.sendRequest();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Only stores the date; the next sendRequest, for example from onDaySelected, sends it to the
     * peer.
     */
    void setDate(int year, int month, int day){
        this.mYear = year;
        this.mMonth = month;
        this.mDay = day;
    }

    @Override
    public void onChannelDisconnected() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        this.mFCBroadcastReceiver = new FieldCoachingUtils.FieldCoachBroadcastReceiver(this);
        // One receiver instance is registered for three actions, and the single unregisterReceiver
        // in onStop removes all three registrations.
        this.registerReceiver(this.mFCBroadcastReceiver, new IntentFilter("send_response"));
        this.registerReceiver(this.mFCBroadcastReceiver, new IntentFilter("credentials"));
        this.registerReceiver(this.mFCBroadcastReceiver, new IntentFilter("receive_data"));

        this.mBroadcastReceiver = new WiFiDirectBroadcastReceiver(this.mManager, this.mChannel, this);
        this.registerReceiver(this.mBroadcastReceiver, this.mIntentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unregisterReceiver throws for a receiver that is not registered; both calls are wrapped
        // so the second still runs if the first fails.
        try {
            this.unregisterReceiver(this.mFCBroadcastReceiver);
        }catch (Exception e){}
        try{
            this.unregisterReceiver(this.mBroadcastReceiver);
        }catch (Exception e){}
    }

    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        this.mP2pInfo = info;
    }

    @Override
    public void onDataSent(FCGeneralObject data) {

    }

    @Override
    public void onDataReceived(FCGeneralObject data) {
        FCSchedulesObject schedulesObject;
        try {
            // Data of any other type is logged and ignored, so the current view stays as it is.
            schedulesObject  = (FCSchedulesObject) data;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return;
        }
        switch (this.viewType){
            case "calendar":
                this.mSelectView.setSelection(0);
                this.mContainer.removeAllViews();
                // The calendar is rebuilt from scratch on each response, using the stored date and
                // the received list, and this activity receives its day taps.
                SchedulesCalendar schedulesCalendar = new SchedulesCalendar(this, this.mContainer, this.mYear, this.mMonth, this.mDay, schedulesObject.getList());
                schedulesCalendar.setOnDaySelectedListener(this);
                schedulesCalendar.displayCalendar();
                break;
            case "agenda":
                this.mContainer.removeAllViews();
                SchedulesAgenda schedulesAgenda = new SchedulesAgenda(this, this.mContainer, this.mYear, this.mMonth, this.mDay);
                schedulesAgenda.displayAgenda(((FCSchedulesObject) data).getListAgenda());
                break;
        }
    }

    @Override
    public void onDaySelected() {
        // This switches viewType to agenda, moves the spinner to Agenda and requests the stored
        // date.
        this.viewType = "agenda";
        this.mSelectView.setSelection(1);
        this.sendRequest();
    }

    protected void sendRequest(){
        FCSchedulesObject schedulesObject = new FCSchedulesObject();
        schedulesObject.setRequestType("schedules");
        schedulesObject.setViewType(this.viewType);
        schedulesObject.setMonth(this.mMonth);
        schedulesObject.setYear(this.mYear);
        schedulesObject.setDay(this.mDay);

        if(this.mFcDataTransferTask != null){
            // A task that is still queued or running for an earlier request is cancelled. For
            // example, switching from Month to Agenda before the month data returns stops the
            // month task.
            if(this.mFcDataTransferTask.getStatus() == AsyncTask.Status.RUNNING || mFcDataTransferTask.getStatus() == AsyncTask.Status.PENDING){
                mFcDataTransferTask.cancel(true);
            }
        }

        // mP2pInfo must already be set by the intent extra or by onConnectionInfoAvailable; the
        // task gets the group owner flag and address to reach the peer.
        this.mFcDataTransferTask = new FCDataTransferTask(this, schedulesObject, this.mP2pInfo.isGroupOwner, this.mP2pInfo.groupOwnerAddress);
        this.mFcDataTransferTask.executeOnExecutor(FieldCoachingUtils.getThreadPoolExecutor());
    }
}

package com.renbedor.android.field_coaching;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.background_task.FCDataTransferTask;
import com.renbedor.android.field_coaching.objects.FCCommonObject;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCLoginToVisitObject;
import com.renbedor.android.field_coaching.objects.FieldCoachingFinalizingObject;
import com.renbedor.android.field_coaching.online_team_user.TeamObject;
import com.renbedor.android.field_coaching.online_team_user.TeamsActivity;
import com.renbedor.android.field_coaching.operationalprocess.OPDbModel;
import com.renbedor.android.field_coaching.service.FCLeaderGetDataService;
import com.renbedor.android.field_coaching.service.FCSubordinateService;
import com.renbedor.android.field_coaching.thread_util.ServerSender;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.field_coaching_custom_form.FieldCoachingDbModelOfCustomForm;
import org.json.JSONException;
import com.renbedor.android.tablestructures.FCSessionsTable;

import java.util.ArrayList;

/**
 * Field coaching function. The coach (team leader) picks the team member to coach, connects to
 * the member's device over Wi-Fi Direct and starts a session; during the session the function menu
 * (FieldCoachingPopupMenu) opens the member's data screens, which ask the member's device through
 * FCDataTransferTask. Stopping the session keeps the operational process scores with the session
 * (OPDbModel.transferTempTable). On the member's device, accepting the connection starts
 * FCSubordinateService, which answers the coach's requests.
 */
public class FieldCoachingMain extends RenbedorFunction implements
        WifiP2pManager.ChannelListener,
        WifiP2pManager.ConnectionInfoListener,
        WifiP2pManager.GroupInfoListener,
        WifiP2pManager.PeerListListener,
        FCDevicesSelectDialog.OnDeviceSelected,
        FieldCoachingUtils.ActionListener,
        View.OnClickListener {

    private static final int REQUEST_PERMISSION = 10;

    protected Context mContext;
    protected FCDataTransferTask mFcDataTransferTask;
    protected FCLoginToVisitObject.LoginToVisit mVisitSelected;
    protected WifiP2pInfo mP2pInfo;

    private View mView;
    private TextView mStatusTv, mDeviceNameTv, mUserNameTv, mBranchTv;
    private Button mActionButton;

    private WifiP2pManager mManager;
    private WifiP2pManager.Channel mChannel;
    private BroadcastReceiver mWifiReceiver;
    private FieldCoachingUtils.FieldCoachBroadcastReceiver mFCBroadcastReceiver;
    private final IntentFilter mIntentFilter = new IntentFilter();
    private FCDevicesSelectDialog mDevicesDialog;

    private boolean mIsWifiP2pEnabled = false;
    /**
     * True on the device that chose the peer (the coach); the other side answers requests.
     */
    private boolean mIsLeader = false;
    private boolean mIsCredentialOk = false;
    private boolean mIsSessionStarted = false;
    private TeamObject mSelectedMember;
    private WifiP2pDevice mSelectedDevice;
    private String mSessionId;
    private String mSessionStarted;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_field_coaching, container, false);
        mContext = getActivity();

        mStatusTv = mView.findViewById(R.id.text_connection_status);
        mDeviceNameTv = mView.findViewById(R.id.text_device_name);
        mUserNameTv = mView.findViewById(R.id.text_user_name);
        mBranchTv = mView.findViewById(R.id.text_select_branch);
        mActionButton = mView.findViewById(R.id.button_field_coaching_action);
        mView.findViewById(R.id.text_select_user).setOnClickListener(this);
        mBranchTv.setOnClickListener(this);
        mActionButton.setOnClickListener(this);

        mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        mManager = (WifiP2pManager) mContext.getSystemService(Context.WIFI_P2P_SERVICE);
        if (mManager != null) {
            mChannel = mManager.initialize(mContext, mContext.getMainLooper(), this);
        }

        updateUi();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mWifiReceiver = new WiFiDirectBroadcastReceiver(mManager, mChannel, this);
        mContext.registerReceiver(mWifiReceiver, mIntentFilter);
        mFCBroadcastReceiver = new FieldCoachingUtils.FieldCoachBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(FieldCoachingUtils.FieldCoachBroadcastReceiver.ACTION_SEND_RESPONSE_BACK);
        filter.addAction(FieldCoachingUtils.FieldCoachBroadcastReceiver.ACTION_RECEIVE_DATA);
        mContext.registerReceiver(mFCBroadcastReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            mContext.unregisterReceiver(mWifiReceiver);
        } catch (Exception ignored) {
        }
        try {
            mContext.unregisterReceiver(mFCBroadcastReceiver);
        } catch (Exception ignored) {
        }
    }

    private void updateUi() {
        boolean connected = mP2pInfo != null && mP2pInfo.groupFormed;
        mStatusTv.setText(connected ? FCConstant.STATUS_CONNECTED : FCConstant.STATUS_NOT_CONNECTED);
        mDeviceNameTv.setText(String.format(FCConstant.DEVICE_NAME, mSelectedDevice == null ? "" : mSelectedDevice.deviceName));
        mUserNameTv.setText(String.format(FCConstant.USER_NAME, mSelectedMember == null ? "" : getMemberFullName()));
        mBranchTv.setText(mVisitSelected == null ? "Select Branch" : String.format("(%s) %s", mVisitSelected.branchCode, mVisitSelected.branchName));
        if (mIsSessionStarted) {
            mActionButton.setText(FCConstant.BUTTON_STOP_SESSION);
        } else if (connected && mIsLeader && mIsCredentialOk) {
            mActionButton.setText(FCConstant.BUTTON_START_SESSION);
        } else {
            mActionButton.setText(FCConstant.BUTTON_SELECT_DEVICE);
        }
    }

    /**
     * "Last, First", the form the member's device compares with its own user.
     */
    private String getMemberFullName() {
        return String.format("%s, %s", mSelectedMember.lastName, mSelectedMember.firstName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_select_user) {
            startActivityForResult(new Intent(mContext, TeamsActivity.class), FCConstant.REQUEST_TEAM);
        } else if (id == R.id.text_select_branch) {
            requestBranches();
        } else if (id == R.id.button_field_coaching_action) {
            String action = mActionButton.getText().toString();
            if (FCConstant.BUTTON_SELECT_DEVICE.equals(action)) {
                selectDevice();
            } else if (FCConstant.BUTTON_START_SESSION.equals(action)) {
                startSession();
            } else if (FCConstant.BUTTON_STOP_SESSION.equals(action)) {
                stopSession();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FCConstant.REQUEST_TEAM && resultCode == Activity.RESULT_OK && data != null) {
            mSelectedMember = (TeamObject) data.getSerializableExtra(FCConstant.KEY_TEAM_RESULT);
            updateUi();
            // A new member needs the credentials checked again on a live connection.
            if (mP2pInfo != null && mP2pInfo.groupFormed && mIsLeader) {
                checkCredentials();
            }
        }
    }

    private boolean hasWifiDirectPermission() {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.NEARBY_WIFI_DEVICES : Manifest.permission.ACCESS_FINE_LOCATION;
        if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        return false;
    }

    private void selectDevice() {
        if (mSelectedMember == null) {
            Toast.makeText(mContext, "Select the team member to coach first.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mManager == null || !mIsWifiP2pEnabled) {
            Toast.makeText(mContext, "Turn on Wi-Fi to use Wi-Fi Direct.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasWifiDirectPermission()) return;
        mDevicesDialog = FCDevicesSelectDialog.make(this);
        mDevicesDialog.show(getChildFragmentManager(), "select_device");
        mManager.discoverPeers(mChannel, null);
    }

    @Override
    public void onDeviceSelected(WifiP2pConfig config, WifiP2pDevice device) {
        mSelectedDevice = device;
        mIsLeader = true;
        // The coach's device receives the answers, so it should not become the group owner when
        // it can be avoided.
        config.groupOwnerIntent = 0;
        if (hasWifiDirectPermission()) {
            mManager.connect(mChannel, config, null);
        }
        updateUi();
    }

    public void setIsWifiP2pEnabled(boolean isWifiP2pEnabled) {
        mIsWifiP2pEnabled = isWifiP2pEnabled;
    }

    /**
     * The peer list changed: refreshes the device dialog when it is open.
     */
    public void onListChange() {
        if (mManager != null && mDevicesDialog != null && hasWifiDirectPermission()) {
            mManager.requestPeers(mChannel, this);
        }
    }

    @Override
    public void onPeersAvailable(WifiP2pDeviceList peers) {
        if (mDevicesDialog == null) return;
        mDevicesDialog.mPeerList.clear();
        mDevicesDialog.mPeerList.addAll(peers.getDeviceList());
        if (mDevicesDialog.mAdapter != null) {
            mDevicesDialog.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        boolean wasConnected = mP2pInfo != null && mP2pInfo.groupFormed;
        mP2pInfo = info;
        if (info.groupFormed && !wasConnected) {
            // The group owner learns the other side's address when it first connects.
            if (info.isGroupOwner) {
                new ServerSender().start();
            } else {
                // Lets the group owner's ServerSender see this device's address.
                new Thread(() -> {
                    try (java.net.Socket socket = new java.net.Socket()) {
                        socket.connect(new java.net.InetSocketAddress(info.groupOwnerAddress, FCConstant.SERVER_PORT), 5000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            }
            Intent service = new Intent(mContext, mIsLeader ? FCLeaderGetDataService.class : FCSubordinateService.class);
            service.putExtra(FCConstant.KEY_IS_GROUP_OWNER, info.isGroupOwner);
            service.putExtra(FCConstant.KEY_IS_GROUP_OWNER_ADDRESS, info.groupOwnerAddress);
            mContext.startService(service);
            if (mIsLeader) {
                checkCredentials();
            }
        } else if (!info.groupFormed && wasConnected) {
            onDisconnected();
        }
        updateUi();
    }

    @Override
    public void onGroupInfoAvailable(WifiP2pGroup group) {
        if (group == null) return;
        if (mSelectedDevice == null) {
            // On the member's side the coach's device is the owner or the only client.
            if (!group.isGroupOwner() && group.getOwner() != null) {
                mSelectedDevice = group.getOwner();
            } else if (!group.getClientList().isEmpty()) {
                mSelectedDevice = new ArrayList<>(group.getClientList()).get(0);
            }
        }
        updateUi();
    }

    @Override
    public void onChannelDisconnected() {
        onDisconnected();
    }

    private void onDisconnected() {
        mIsCredentialOk = false;
        FieldCoachingUtils.isConnected = false;
        mContext.stopService(new Intent(mContext, FCLeaderGetDataService.class));
        mContext.stopService(new Intent(mContext, FCSubordinateService.class));
        updateUi();
    }

    private void checkCredentials() {
        if (mSelectedMember == null) return;
        FCCommonObject request = new FCCommonObject();
        request.setRequestType(FCConstant.TYPE_CHECK_CREDENTIALS);
        request.setFullName(getMemberFullName());
        send(request);
    }

    private void requestBranches() {
        if (mP2pInfo == null || !mP2pInfo.groupFormed || !mIsLeader) {
            Toast.makeText(mContext, "Connect to the team member's device first.", Toast.LENGTH_SHORT).show();
            return;
        }
        FCGeneralObject request = new FCGeneralObject();
        request.setRequestType(FCConstant.TYPE_LOGIN_TO_VISIT);
        request.setPageNumber(1);
        send(request);
    }

    private void send(FCGeneralObject object) {
        if (mP2pInfo == null) return;
        if (mFcDataTransferTask != null && (mFcDataTransferTask.getStatus() == AsyncTask.Status.RUNNING
                || mFcDataTransferTask.getStatus() == AsyncTask.Status.PENDING)) {
            mFcDataTransferTask.cancel(true);
        }
        mFcDataTransferTask = new FCDataTransferTask(mContext, object, mP2pInfo.isGroupOwner, mP2pInfo.groupOwnerAddress);
        mFcDataTransferTask.executeOnExecutor(FieldCoachingUtils.getThreadPoolExecutor());
    }

    @Override
    public void onDataSent(FCGeneralObject object) {
    }

    @Override
    public void onDataReceived(FCGeneralObject object) {
        if (object == null || !mIsLeader) return;
        if (FCConstant.TYPE_CHECK_CREDENTIALS_DONE.equals(object.getRequestType()) && object instanceof FCCommonObject) {
            mIsCredentialOk = ((FCCommonObject) object).isGoodCredentials();
            if (!mIsCredentialOk) {
                Toast.makeText(mContext, "The connected device is not logged in as the selected team member.", Toast.LENGTH_LONG).show();
            }
            updateUi();
        } else if (object instanceof FCLoginToVisitObject) {
            showBranches(((FCLoginToVisitObject) object));
        }
    }

    /**
     * The member's branches (from its login-to-visit list); the chosen one is the branch the
     * session's screens and scores are for.
     */
    private void showBranches(FCLoginToVisitObject visitObject) {
        if (visitObject.mVisitObject == null || visitObject.mVisitObject.isEmpty()) {
            Toast.makeText(mContext, "No branches found.", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[visitObject.mVisitObject.size()];
        for (int i = 0; i < names.length; i++) {
            FCLoginToVisitObject.LoginToVisit visit = visitObject.mVisitObject.get(i);
            names[i] = String.format("(%s) %s", visit.branchCode, visit.branchName);
        }
        new AlertDialog.Builder(mContext)
                .setTitle("Select Branch")
                .setItems(names, (dialog, which) -> {
                    mVisitSelected = visitObject.mVisitObject.get(which);
                    updateUi();
                })
                .setNegativeButton("CANCEL", null)
                .show();
    }

    private void startSession() {
        mIsSessionStarted = true;
        mSessionId = FieldCoachingUtils.generateUniqueId();
        mSessionStarted = DateTimeUtils.getDateTime();
        updateUi();
    }

    /**
     * Keeps the session with its operational process scores and leaves the group.
     */
    private void stopSession() {
        new AlertDialog.Builder(mContext)
                .setMessage("Stop this coaching session?")
                .setPositiveButton("YES", (dialog, which) -> {
                    SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                    FieldCoachingFinalizingObject session = new FieldCoachingFinalizingObject();
                    session.setSessionId(mSessionId);
                    if (mVisitSelected != null) {
                        session.setAccountId(mVisitSelected.accountId);
                        session.setAccountCode(mVisitSelected.accountCode);
                        session.setAccountName(mVisitSelected.accountName);
                        session.setBranchId(mVisitSelected.branchId);
                        session.setBranchCode(mVisitSelected.branchCode);
                        session.setBranchName(mVisitSelected.branchName);
                    }
                    session.setLeaderUserId(String.valueOf(prefs.getInt("user_id", 0)));
                    session.setLeaderUserName(AesHelper.decrypt(prefs.getString("username", "")));
                    session.setLeaderFullName(String.format("%s, %s", prefs.getString("user_last_name", ""), prefs.getString("user_first_name", "")));
                    if (mSelectedMember != null) {
                        session.setMemberUserId(String.valueOf(mSelectedMember.userId));
                        session.setMemberUserName(mSelectedMember.userName);
                        session.setMemberFullName(getMemberFullName());
                    }
                    session.setSessionStarted(mSessionStarted);
                    session.setSessionEnd(DateTimeUtils.getDateTime());
                    OPDbModel opDbModel = new OPDbModel(mContext);
                    // the session itself, as the performance list and the sessions upload read it
                    ContentValues row = new ContentValues();
                    row.put(FCSessionsTable.COLUMN_SESSION_SYSTEM_ID, session.getSessionId());
                    row.put(FCSessionsTable.COLUMN_ACCOUNT_ID, session.getAccountId());
                    row.put(FCSessionsTable.COLUMN_ACCOUNT_CODE, session.getAccountCode());
                    row.put(FCSessionsTable.COLUMN_ACCOUNT_NAME, session.getAccountName());
                    row.put(FCSessionsTable.COLUMN_BRANCH_ID, session.getBranchId());
                    row.put(FCSessionsTable.COLUMN_BRANCH_CODE, session.getBranchCode());
                    row.put(FCSessionsTable.COLUMN_BRANCH_NAME, session.getBranchName());
                    row.put(FCSessionsTable.COLUMN_LEADER_USER_ID, session.getLeaderUserId());
                    row.put(FCSessionsTable.COLUMN_LEADER_USER_NAME, session.getLeaderUserName());
                    row.put(FCSessionsTable.COLUMN_LEADER_FULL_NAME, session.getLeaderFullName());
                    row.put(FCSessionsTable.COLUMN_MEMBER_USER_ID, session.getMemberUserId());
                    row.put(FCSessionsTable.COLUMN_MEMBER_USER_NAME, session.getMemberUserName());
                    row.put(FCSessionsTable.COLUMN_MEMBER_FULL_NAME, session.getMemberFullName());
                    row.put(FCSessionsTable.COLUMN_SESSION_STARTED, session.getSessionStarted());
                    row.put(FCSessionsTable.COLUMN_SESSION_STOPPED, session.getSessionEnd());
                    opDbModel.getDb().insert(FCSessionsTable.TABLE_NAME, null, row);
                    opDbModel.transferTempTable(session);
                    // the custom forms scored in the session, as their report screens and the report upload read them
                    SQLiteDatabase db = opDbModel.getDb();
                    db.beginTransaction();
                    try {
                        FieldCoachingDbModelOfCustomForm.saveData(db, session.getSessionId(), session.getAccountName(),
                                session.getAccountCode(), session.getBranchName(), session.getBranchCode(),
                                mSelectedMember == null ? "" : mSelectedMember.teamName,
                                mSelectedMember == null ? 0 : mSelectedMember.userId, session.getMemberUserName(),
                                session.getMemberFullName(), prefs.getInt("user_id", 0), session.getLeaderUserName(),
                                session.getLeaderFullName(), DateTimeUtils.getDateTime(), prefs.getString("company_id", ""),
                                session.getSessionStarted(), session.getSessionEnd());
                        db.setTransactionSuccessful();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        db.endTransaction();
                    }

                    mIsSessionStarted = false;
                    mVisitSelected = null;
                    if (mManager != null) {
                        mManager.removeGroup(mChannel, null);
                    }
                    onDisconnected();
                })
                .setNegativeButton("NO", null)
                .show();
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public void showFunctionMenu(View anchor) {
        if (!mIsSessionStarted) {
            Toast.makeText(mContext, "Start a coaching session first.", Toast.LENGTH_SHORT).show();
            return;
        }
        new FieldCoachingPopupMenu(this).showPopup(anchor);
    }
}

package com.renbedor.android.field_coaching;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.field_coaching.online_team_user.TeamsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;
import org.robolectric.util.ReflectionHelpers;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;

import java.util.ArrayList;

/**
 * P25 job 1: the coach's side of a field coaching session, as far as it runs without the member's device: pick the
 * team member to coach, and with Wi-Fi Direct on, look for the member's device. (Connecting, the credential check and
 * the session itself need a Wi-Fi Direct peer running the member's side.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FieldCoachingMainTest.WifiP2pWithPeers.class)
public class FieldCoachingMainTest {

    /** The device's Wi-Fi Direct service as far as Robolectric lacks it: discovery finds the member's phone. */
    @Implements(WifiP2pManager.class)
    public static class WifiP2pWithPeers extends ShadowWifiP2pManager {
        static final ArrayList<WifiP2pDevice> found = new ArrayList<>();
        static WifiP2pConfig asked;

        @Implementation
        protected void connect(WifiP2pManager.Channel channel, WifiP2pConfig config, WifiP2pManager.ActionListener listener) {
            asked = config;
            super.connect(channel, config, listener);
        }

        @Implementation
        protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
            WifiP2pDevice phone = new WifiP2pDevice();
            phone.deviceName = "Ben's phone";
            phone.deviceAddress = "02:00:00:00:01:02";
            found.clear();
            found.add(phone);
        }

        @Implementation
        protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
            listener.onPeersAvailable(ReflectionHelpers.callConstructor(WifiP2pDeviceList.class,
                    ReflectionHelpers.ClassParameter.from(ArrayList.class, new ArrayList<>(found))));
        }
    }

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static void tapFirstRow(RecyclerView list) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void coachPicksTheMemberAndLooksForTheMembersDevice() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        FieldCoachingMain fc = (FieldCoachingMain) SignedInDevice.open(main, "Field Coaching");
        View view = fc.getView();
        TextView action = view.findViewById(R.id.button_field_coaching_action);
        assertEquals("NOT CONNECTED", ((TextView) view.findViewById(R.id.text_connection_status)).getText().toString());
        assertEquals("SELECT DEVICE", action.getText().toString());

        // Select user → the online team list → the first team's member
        view.findViewById(R.id.text_select_user).performClick();
        Intent teamsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        TeamsActivity teams = Robolectric.buildActivity(TeamsActivity.class, teamsIntent).setup().get();
        RecyclerView list = teams.findViewById(R.id.rv_logs);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        tapFirstRow(list);
        assertTrue(teams.isFinishing());
        shadowOf(main).receiveResult(teamsIntent, shadowOf(teams).getResultCode(), shadowOf(teams).getResultIntent());
        settle(() -> true);
        assertEquals("User : Santos, Ben", ((TextView) view.findViewById(R.id.text_user_name)).getText().toString());

        // the system reports Wi-Fi Direct on; Select device → the device list opens and peer discovery finds the member's phone
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES);
        main.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED));
        settle(() -> true);
        action.performClick();
        settle(() -> true);
        FCDevicesSelectDialog devices = (FCDevicesSelectDialog) fc.getChildFragmentManager().findFragmentByTag("select_device");
        assertTrue(devices.getDialog().isShowing());
        main.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
        settle(() -> devices.mAdapter.getItemCount() == 1);

        // tapping it asks to connect, as the coach (not the group owner)
        tapFirstRow(devices.mRecycleView);
        settle(() -> true);
        assertEquals("02:00:00:00:01:02", WifiP2pWithPeers.asked.deviceAddress);
        assertEquals(0, WifiP2pWithPeers.asked.groupOwnerIntent);
        assertEquals("Device Name : Ben's phone", ((TextView) view.findViewById(R.id.text_device_name)).getText().toString());
        assertEquals("NOT CONNECTED", ((TextView) view.findViewById(R.id.text_connection_status)).getText().toString());
    }
}

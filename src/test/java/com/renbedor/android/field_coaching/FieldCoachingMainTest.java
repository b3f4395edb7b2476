package com.renbedor.android.field_coaching;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.wifi.p2p.WifiP2pInfo;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.StartedServices;
import com.renbedor.android.Taps;
import com.renbedor.android.field_coaching.account_receivable.ARDBModel;
import com.renbedor.android.field_coaching.objects.FCOperationalProcessObject;
import com.renbedor.android.field_coaching.operationalprocess.OPActivity;
import com.renbedor.android.field_coaching.operationalprocess.OPDbModel;
import com.renbedor.android.field_coaching.service.FCLeaderGetDataService;
import com.renbedor.android.field_coaching.service.FCSubordinateService;
import com.renbedor.android.field_coaching.objects.FCCommonObject;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.online_team_user.TeamsActivity;
import com.renbedor.android.field_coaching_custom_form.FieldCoachingCustomFormElementsActivity;
import com.renbedor.android.field_coaching_custom_form.FieldCoachingCustomFormNoteActivity;
import com.renbedor.android.field_coaching_custom_form.FieldCoachingFormListActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiP2pManager;
import org.robolectric.util.ReflectionHelpers;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;

import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * A field coaching session on the coach's device: pick the team member, find and connect to the member's
 * device over Wi-Fi Direct, have the member's device confirm who is logged in there, start the session, score the
 * member's operational processes, stop the session. The member's device is played by a plain socket peer on the
 * loopback. Both devices use the one coaching port (FCConstant, 4446) and the coach's listener binds it on every
 * address, so on one host they take turns: the peer takes a request while the coach's listener is closed, then the
 * coach's listener (its service) starts and the peer answers.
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

        /** What the system reports once the group is formed: the member's phone is the group owner. */
        static WifiP2pInfo connection;

        @Implementation
        protected void requestConnectionInfo(WifiP2pManager.Channel channel, WifiP2pManager.ConnectionInfoListener listener) {
            if (connection != null) listener.onConnectionInfoAvailable(connection);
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

    @After
    public void after() throws Exception {
        freeCoachingPort();
    }

    /** The coach's listening socket is an app-wide static that outlives the test: free the port for the next one. */
    public static void freeCoachingPort() throws Exception {
        ServerSocket held = ReflectionHelpers.getStaticField(FieldCoachingUtils.class, "mServerSocket");
        if (held != null) held.close();
        FieldCoachingUtils.removeServerSocketInstance();
    }

    /** Reads the next object the coach's device sends to the member's port (skipping its bare hello connection). */
    private static FCGeneralObject receive(ServerSocket port) throws Exception {
        while (true) {
            try (Socket s = port.accept()) {
                return (FCGeneralObject) new ObjectInputStream(s.getInputStream()).readObject();
            } catch (EOFException hello) {
                helloSeen = true;
            }
        }
    }

    private static boolean helloSeen;

    /** The member's device answers on the coach's port; false while the coach's listener is not up yet. */
    private static boolean send(FCGeneralObject answer) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), FCConstant.CLIENT_PORT), 2000);
            ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
            out.writeObject(answer);
            out.flush();
            return true;
        } catch (Exception refused) {
            return false;
        }
    }

    /** This device's coaching listener as its service starts it (not the group owner; the owner on the loopback). */
    private static AsyncTask<?, ?, ?> listen(Class<? extends Service> service) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), service)
                .putExtra(FCConstant.KEY_IS_GROUP_OWNER, false)
                .putExtra(FCConstant.KEY_IS_GROUP_OWNER_ADDRESS, InetAddress.getLoopbackAddress());
        return ReflectionHelpers.getField(Robolectric.buildService(service, start).create().startCommand(0, 1).get(), "mAsyncTask");
    }

    /**
     * What this device answered to the request its listener took; null for no answer. On one host the answer
     * comes to the coaching port this device listens on itself.
     */
    private static FCGeneralObject answered(AsyncTask<?, ?, ?> listener) throws Exception {
        settle(() -> listener.getStatus() == AsyncTask.Status.FINISHED);
        ServerSocket port = FieldCoachingUtils.getServerSocketInstace();
        port.setSoTimeout(3000);
        try (Socket s = port.accept()) {
            return (FCGeneralObject) new ObjectInputStream(s.getInputStream()).readObject();
        } catch (SocketTimeoutException none) {
            return null;
        }
    }

    /** An object of a kind neither device sends. */
    static class OtherObject extends FCGeneralObject {
    }

    public static void tapFirstRow(RecyclerView list) {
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
    public void coachConnectsToTheMembersDeviceAndKeepsTheSession() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        coachASession(main);
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT leader_user_id, member_full_name, session_started, session_stopped FROM field_coaching_sessions", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(main.getSharedPreferences("renbedor", 0).getInt("user_id", -1), c.getInt(0));
            assertEquals("Santos, Ben", c.getString(1));
            assertTrue(c.getString(2).compareTo(c.getString(3)) <= 0);
        }
        // with the operational process scored in it: the steps and the process total
        assertEquals("[[11, 4, 5], [12, -1, 5]]", Taps.rows("SELECT operational_process_steps_id, score, perfect_score"
                + " FROM field_coaching_operational_process_step_scores JOIN field_coaching_sessions USING (session_system_id)"
                + " ORDER BY operational_process_steps_id").toString());
        assertEquals("[[Store Opening Routine, 4, 10]]", Taps.rows("SELECT name, total_score, max_score"
                + " FROM field_coaching_operational_process_info JOIN field_coaching_sessions USING (session_system_id)").toString());
        // the step the member had done keeps the audience and session number of his log
        assertEquals("[[7, S-2]]", Taps.rows("SELECT audience_id, session_number FROM field_coaching_operational_process_step_scores"
                + " WHERE operational_process_steps_id = 11").toString());
        // and the custom form scored in it, kept as the session's report
        assertEquals("[[Store Visit Coaching, 411, 4]]", Taps.rows("SELECT r.form_title, e.question_id, e.rating"
                + " FROM field_coaching_information_custom_form_reports r JOIN field_coaching_sessions s ON s.session_system_id = r.session_auto_generated_id"
                + " JOIN field_coaching_custom_form_element_reports e ON e.field_coaching_custom_form_report_auto_generated_id = r.auto_generated_id"
                + " WHERE e.rating > -1").toString());
        // the sync sends the report (to the path the app writes with "//"); the server echoes its id and it is marked uploaded
        Taps.sync(main);
        assertEquals(1, server.received("MdFieldCoachingInformationCustomFormReportUpload").size());
        String steps = server.received("FieldCoachingUpload").get(0);
        assertTrue(steps, steps.contains("\"audience_id\":7,\"visit_number\":\"\",\"session_number\":\"S-2\""));
        assertEquals("[[1]]", Taps.rows("SELECT uploaded FROM field_coaching_information_custom_form_reports").toString());
    }

    @Test
    public void twoSessionsSyncTheirCustomFormReportsOneARequest() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        coachASession(main);
        // the phone reports the group removed on stopping; then a second session with him
        WifiP2pWithPeers.connection = new WifiP2pInfo();
        main.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION));
        settle(() -> true);
        freeCoachingPort();
        // the member's log of his step, put here only to build his device's answer, is his device's again
        RenbedorDatabase.getInstance(main).getWritableDatabase().delete("operational_process_logs", "session_number = 'S-2'", null);
        coachASession(main);
        assertEquals("[[2]]", Taps.rows("SELECT COUNT(*) FROM field_coaching_information_custom_form_reports").toString());
        Taps.sync(main);
        // each report goes up once, in its own request
        List<String> sent = server.received("MdFieldCoachingInformationCustomFormReportUpload");
        assertEquals(2, sent.size());
        for (String body : sent) {
            assertEquals(body, 1, body.split("name=\"FieldCoachingCustomFormReport\"", -1).length - 1);
        }
        assertEquals("[[1], [1]]", Taps.rows("SELECT uploaded FROM field_coaching_information_custom_form_reports").toString());
    }

    @Test
    public void aDeviceReadsOnlyTheCoachingMessagesFromItsPeer() throws Exception {
        SignedInDevice.mainShell();
        FCGeneralObject other = new OtherObject();
        other.setRequestType("check_connection");
        FCGeneralObject check = new FCGeneralObject();
        check.setRequestType("check_connection");
        // the member's device refuses the other kind and answers the coach's connection check
        AsyncTask<?, ?, ?> member = listen(FCSubordinateService.class);
        settle(() -> send(other));
        assertNull(answered(member));
        member = listen(FCSubordinateService.class);
        settle(() -> send(check));
        assertEquals("check_connection_done", answered(member).getRequestType());
        // and so does the coach's device
        AsyncTask<?, ?, ?> coach = listen(FCLeaderGetDataService.class);
        settle(() -> send(other));
        assertNull(answered(coach));
        coach = listen(FCLeaderGetDataService.class);
        settle(() -> send(check));
        assertEquals("check_connection_done", answered(coach).getRequestType());
    }

    @Test
    public void theMembersDeviceServesItsDataOnlyToTheCoachWhoseCheckPassed() throws Exception {
        SignedInDevice.mainShell(); // Reyes, Ana's device
        FCCommonObject receivables = new FCCommonObject();
        receivables.setRequestType("ar");
        // asked for the receivables before any check, it sends nothing
        AsyncTask<?, ?, ?> member = listen(FCSubordinateService.class);
        settle(() -> send(receivables));
        assertNull(answered(member));
        // the coach asks first whether she is logged in there, then for the receivables
        FCCommonObject check = new FCCommonObject();
        check.setRequestType("check_credentials");
        check.setFullName("Reyes, Ana");
        member = listen(FCSubordinateService.class);
        settle(() -> send(check));
        assertTrue(((FCCommonObject) answered(member)).isGoodCredentials());
        member = listen(FCSubordinateService.class);
        settle(() -> send(receivables));
        assertTrue(answered(member) instanceof ARDBModel.FCARObject);
    }

    /** Through Field Coaching: coaches Santos, Ben on his device from connecting to stopping the session. */
    public static void coachASession(MainActivity main) throws Exception {
        WifiP2pWithPeers.connection = null;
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

        // the member's phone accepts: the group forms with it as owner, listening on the coaching port
        helloSeen = false;
        try (ServerSocket memberPort = new ServerSocket()) {
            memberPort.setReuseAddress(true);
            memberPort.setSoTimeout(20000);
            memberPort.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), FCConstant.SERVER_PORT));
            WifiP2pInfo info = new WifiP2pInfo();
            info.groupFormed = true;
            info.isGroupOwner = false;
            info.groupOwnerAddress = InetAddress.getLoopbackAddress();
            WifiP2pWithPeers.connection = info;
            main.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION));
            settle(() -> true);
            assertEquals("CONNECTED", ((TextView) view.findViewById(R.id.text_connection_status)).getText().toString());

            // the coach's device says hello and asks whether the selected member is logged in there
            FCCommonObject asked = (FCCommonObject) receive(memberPort);
            assertEquals("check_credentials", asked.getRequestType());
            assertEquals("Santos, Ben", asked.getFullName());
            while (!helloSeen) {
                try (Socket hello = memberPort.accept()) {
                    helloSeen = hello.getInputStream().read() == -1;
                }
            }
        }
        // the coach's listener (the service it started on connecting) takes the member's answer
        assertTrue(StartedServices.run().contains("FCLeaderGetDataService"));
        FCCommonObject answer = new FCCommonObject();
        answer.setRequestType("check_credentials_done");
        answer.setGoodCredentials(true);
        settle(() -> send(answer));
        settle(() -> "START SESSION".equals(action.getText().toString()));

        // start the session, score the member's operational processes, stop the session: it is kept on the coach's device
        action.performClick();
        assertEquals("STOP SESSION", action.getText().toString());
        scoreOperationalProcess(main);
        scoreCustomForm(main);
        action.performClick();
        AlertDialog stop = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        assertEquals("SELECT DEVICE", action.getText().toString());
    }

    /** In the session: Function menu → Custom Form lists the synced form; its first question scored 4 (of 5) and saved. */
    private static void scoreCustomForm(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        ListView evaluations = null;
        for (View w : Taps.windows()) {
            for (ListView l : Taps.find(w, ListView.class, l -> l.getId() == R.id.filter_by_listview)) evaluations = l;
        }
        assertEquals("Custom Form", evaluations.getAdapter().getItem(0));
        evaluations.performItemClick(evaluations.getAdapter().getView(0, null, evaluations), 0, 0);
        FieldCoachingFormListActivity forms = Robolectric.buildActivity(FieldCoachingFormListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = Taps.find(forms.getWindow().getDecorView(), RecyclerView.class, r -> true).get(0);
        assertEquals(1, list.getAdapter().getItemCount());
        View root = forms.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertEquals("Store Visit Coaching", ((TextView) list.getChildAt(0).findViewById(R.id.field_coaching_form_name_textview)).getText().toString());
        list.getChildAt(0).performClick();
        FieldCoachingCustomFormElementsActivity form = Robolectric.buildActivity(FieldCoachingCustomFormElementsActivity.class,
                shadowOf(forms).getNextStartedActivityForResult().intent).setup().get();
        settle(() -> true);
        root = form.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<EditText> scores = Taps.find(root, EditText.class, e -> e.getId() == R.id.field_coaching_item_score_edittext);
        assertEquals(2, scores.size());

        // a note on the first question: typed, the back arrow asks to save it, Yes keeps it and returns to the form
        Taps.find(root, Button.class, b -> b.getId() == R.id.field_coaching_add_note_btn).get(0).performClick();
        Intent noteIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        FieldCoachingCustomFormNoteActivity note = Robolectric.buildActivity(FieldCoachingCustomFormNoteActivity.class, noteIntent).setup().get();
        ((EditText) note.findViewById(R.id.field_coaching_note_input_edittext)).setText("ok");
        Toolbar bar = note.findViewById(R.id.main_toolbar);
        Taps.find(bar, ImageButton.class, b -> true).get(0).performClick();
        assertEquals("Save note?", Taps.dialogMessage());
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[[411, ok]]", Taps.rows("SELECT question_id, note FROM field_coaching_custom_form_element_reports_temp"
                + " WHERE note != ''").toString());
        assertTrue(note.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        shadowOf(form).receiveResult(noteIntent, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());

        scores.get(0).setText("4");
        shadowOf(form).clickMenuItem(R.id.field_coaching_form_save_item);
        assertEquals("[[411, 4, 5]]", Taps.rows("SELECT question_id, rating, max_rating"
                + " FROM field_coaching_custom_form_element_reports_temp WHERE rating > -1").toString());
    }

    /**
     * Function menu → Operational Process: the OP screen asks the member's device for its processes (the coach's
     * listener gives up the port meanwhile), the member's device answers as its own code builds it (with its log of
     * the first step, done at 12:30 in its session S-2 for audience 7), the coach sees when it was done and scores
     * it 4 (of 5).
     */
    private static void scoreOperationalProcess(MainActivity main) throws Exception {
        freeCoachingPort();
        ActivityController<OPActivity> opScreen;
        FCOperationalProcessObject answer;
        try (ServerSocket memberPort = new ServerSocket()) {
            memberPort.setReuseAddress(true);
            memberPort.setSoTimeout(20000);
            memberPort.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), FCConstant.SERVER_PORT));
            shadowOf(main).clickMenuItem(R.id.action_function_controls);
            settle(() -> true);
            ListView evaluations = null;
            for (View w : Taps.windows()) {
                for (ListView l : Taps.find(w, ListView.class, l -> l.getId() == R.id.filter_by_listview)) evaluations = l;
            }
            assertEquals("Operational Process", evaluations.getAdapter().getItem(1));
            evaluations.performItemClick(evaluations.getAdapter().getView(1, null, evaluations), 1, 1);
            opScreen = Robolectric.buildActivity(OPActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            FCOperationalProcessObject asked = (FCOperationalProcessObject) receive(memberPort);
            assertEquals("op", asked.getRequestType());
            assertEquals(1, asked.getType());
            ContentValues log = new ContentValues();
            log.put("operational_process_id", "1");
            log.put("operational_process_step_id", "11");
            log.put("audience_id", "7");
            log.put("session_number", "S-2");
            log.put("date_done", "2026-03-14");
            log.put("time_done", "12:30:00");
            log.put("is_uploaded", 1);
            RenbedorDatabase.getInstance(main).getWritableDatabase().insert("operational_process_logs", null, log);
            answer = new OPDbModel(main).getOp(asked); // what the member's FCClientAsyncTask answers to "op"
        }
        // the coach's listener takes the answer (on a device its task re-arms while the service runs; here it is started again)
        main.startService(new Intent(main, FCLeaderGetDataService.class)
                .putExtra(FCConstant.KEY_IS_GROUP_OWNER, false)
                .putExtra(FCConstant.KEY_IS_GROUP_OWNER_ADDRESS, InetAddress.getLoopbackAddress()));
        StartedServices.run();
        settle(() -> send(answer));
        OPActivity op = opScreen.get();
        RecyclerView processes = op.findViewById(R.id.fc_op_recyclerview);
        settle(() -> processes.getAdapter() != null && processes.getAdapter().getItemCount() == 1);
        View root = op.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<EditText> scores = Taps.find(root, EditText.class, e -> e.getId() == R.id.et_score);
        assertEquals(2, scores.size());
        assertEquals("Mar 14, 12:30 PM", Taps.find(root, TextView.class,
                t -> t.getId() == R.id.list_op_steps_recyclerview_date_time_done).get(0).getText().toString());
        scores.get(0).setText("4");
        op.finish();
        opScreen.pause().stop().destroy();
    }
}

package com.renbedor.android.activities;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.main.RenbedorApp;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A remote debugger's request over the socket the login opened posts a notification; its screen asks the
 * user, who allows (the developer then reads the database through the socket) or rejects. The test hands the app the
 * events the debugger's requests would deliver; the debugger, on the stand-in's socket relay, hears what the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public class DebuggerActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** What the developer's debugger hears from the app, as [name, args...]. */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Socket debugger;

    @After
    public void leave() {
        if (debugger != null) debugger.disconnect();
    }

    /** The user logs in with the form; the login starts the socket service, which connects the app's socket; the debugger connects too. */
    private Socket loginSocket() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.text_username)).setText("agent01");
        ((EditText) login.findViewById(R.id.text_password)).setText("Fieldsales#1");
        ((CheckBox) login.findViewById(R.id.chk_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        settle(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(StartedServices.run().contains("SocketService"));
        Socket socket = ((RenbedorApp) login.getApplication()).getSocket();
        IO.Options options = new IO.Options();
        options.forceNew = true;
        debugger = IO.socket("https://socket-server.example/", options);
        for (String name : new String[]{"debugger allowed", "debugger rejected"}) {
            debugger.on(name, args -> heard.add(new JSONArray().put(name).put(args[0]).toString()));
        }
        debugger.connect();
        settle(() -> socket.connected() && debugger.connected());
        return socket;
    }

    /** A debugger's request arrives; the user taps the notification. */
    private static DebuggerActivity requestAndOpen(Socket socket) throws Exception {
        socket.listeners("debugger request").get(0).call("dev-42");
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(R.id.notif_debugger);
        assertNotNull(notification);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        DebuggerActivity screen = Robolectric.buildActivity(DebuggerActivity.class, tap).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    @Test
    public void allowedDebuggerReadsTheDatabaseUntilItFinishes() throws Exception {
        Socket socket = loginSocket();
        DebuggerActivity screen = requestAndOpen(socket);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_main).getVisibility());
        settle(() -> heard.contains("[\"debugger allowed\",\"dev-42\"]"));

        Object[][] answer = new Object[1][];
        Ack ack = args -> answer[0] = args;
        socket.listeners("get databases").get(0).call(ack);
        assertTrue(answer[0][0].toString().contains("RenbedorDb.sqlite"));
        socket.listeners("get tables").get(0).call("RenbedorDb.sqlite", ack);
        assertTrue(answer[0][0].toString().contains("\"user_details\""));
        socket.listeners("sql").get(0).call("SELECT token FROM user_details", ack);
        assertEquals(true, answer[0][0]);
        assertEquals("[[\"token-agent01\"]]", answer[0][3].toString());
        // only reads and row changes are run
        socket.listeners("sql").get(0).call("DROP TABLE user_details", ack);
        assertEquals("Command not permitted.", answer[0][1]);

        socket.listeners("debugger finished").get(0).call();
        settle(() -> screen.findViewById(R.id.layout_completed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_main).getVisibility());
        assertFalse(socket.hasListeners("sql"));
    }

    @Test
    public void rejectedDebuggerIsToldAndGetsNoAccess() throws Exception {
        Socket socket = loginSocket();
        DebuggerActivity screen = requestAndOpen(socket);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle(screen::isFinishing);
        assertEquals(screen.getString(R.string.debugger_rejected), ShadowToast.getTextOfLatestToast());
        settle(() -> heard.contains("[\"debugger rejected\",\"dev-42\"]"));
        assertFalse(socket.hasListeners("sql"));
    }
}

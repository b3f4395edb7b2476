package com.renbedor.android.socketevents;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.STSViewRequestActivity;
import com.renbedor.android.main.RenbedorApp;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The socket service the app starts turns a "ready for transfer" event from the realtime server into
 * a notification that opens the stock transfer request. The test hands the
 * app's socket the event a connected socket would deliver.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void readyForTransferEventPostsTheNotificationThatOpensTheRequest() throws Exception {
        // the app started again by a user still logged in: the launcher goes straight to the shell
        MainActivity main = SignedInDevice.mainShell();
        assertTrue(StartedServices.run().contains("SocketService"));
        RenbedorApp app = (RenbedorApp) main.getApplication();
        Socket socket = app.getSocket();

        JSONObject payload = new JSONObject().put("request_id", "STR-0007").put("requested_by_user_name", "Ben Cruz");
        Ack reply = args -> { };
        socket.listeners("ready_for_transfer_products").get(0).call(payload, reply);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        settle(() -> shadowOf(nm).getNotification(SocketService.READY_TO_TRANSFER_NOTIFICATION_ID) != null);

        Notification notification = shadowOf(nm).getNotification(SocketService.READY_TO_TRANSFER_NOTIFICATION_ID);
        assertEquals("Ben Cruz is ready for transferring products",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(STSViewRequestActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("STR-0007", tap.getStringExtra("request_id"));
        assertTrue(tap.getBooleanExtra("is_from_notif", false));
        // swiping it away tells the server through this event's reply: the service keeps the event for that
        Intent swipe = shadowOf(notification.deleteIntent).getSavedIntent();
        assertEquals(SocketService.class.getName(), swipe.getComponent().getClassName());
        assertEquals("STR-0007", app.getSocketEvent().getRequestId());
        assertNotNull(app.getSocketEvent().getObjects()[1]);

        // a second request's notification opens that request
        socket.listeners("ready_for_transfer_products").get(0).call(new JSONObject().put("request_id", "STR-0008").put("requested_by_user_name", "Ben Cruz"), reply);
        settle(() -> "STR-0008".equals(app.getSocketEvent().getRequestId()));
        notification = shadowOf(nm).getNotification(SocketService.READY_TO_TRANSFER_NOTIFICATION_ID);
        assertEquals("STR-0008", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("request_id"));
    }
}

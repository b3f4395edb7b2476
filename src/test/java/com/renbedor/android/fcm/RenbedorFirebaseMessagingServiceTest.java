package com.renbedor.android.fcm;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.google.firebase.messaging.FcmBroadcastProcessor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A push message with a notification, delivered to the app as the SDK's FCM receiver hands it on
 * (FcmBroadcastProcessor → the MESSAGING_EVENT service), is shown as a notification whose tap opens the main shell.
 */
@RunWith(RobolectricTestRunner.class)
public class RenbedorFirebaseMessagingServiceTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** The notification on the app's push channel, or null. */
    private static Notification pushed(NotificationManager nm) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("renbedor_channel_id".equals(n.getChannelId())) return n;
        }
        return null;
    }

    @Test
    public void pushMessageIsShownAndOpensTheMainShell() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("google.message_id", "0:1765000000000001")
                .putExtra("message_type", "gcm")
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.n.title", "Price update")
                .putExtra("gcm.n.body", "New prices apply from Monday.");
        // what the SDK's FCM receiver does with it: hand it to the app's messaging service
        new FcmBroadcastProcessor(main).process(push);
        settle(() -> shadowOf(main.getApplication()).peekNextStartedService() != null);
        StartedServices.run();

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        settle(() -> pushed(nm) != null);
        Notification shown = pushed(nm);
        assertEquals("Price update", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New prices apply from Monday.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(MainActivity.class, tap).setup().get().isFinishing());
    }
}

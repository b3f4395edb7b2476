package com.renbedor.android.sync_notification_reminder;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.SyncService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The synced reminder setting (every hour, 12:00 to 11:59 the next day) sets exact alarms when the shell
 * starts; an alarm posts the reminder, whose "sync now" opens the shell and starts a full sync.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSchedulerTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void reminderAlarmPostsTheNotificationAndSyncNowStartsAFullSync() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(next);
        assertTrue(next.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(next.getTriggerAtMs() - System.currentTimeMillis() <= 12 * 3_600_000L);

        next.operation.send();
        settle(() -> true);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(manager).getNotification(8);
        assertNotNull(reminder);

        Intent syncNow = shadowOf(reminder.actions[0].actionIntent).getSavedIntent();
        MainActivity shell = Robolectric.buildActivity(MainActivity.class, syncNow).setup().get();
        settle(() -> shell.getSupportFragmentManager().findFragmentByTag("sync_dialog") != null);
        boolean syncStarted = false;
        for (Intent service; (service = shadowOf(main.getApplication()).getNextStartedService()) != null; ) {
            syncStarted |= SyncService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(syncStarted);
    }
}

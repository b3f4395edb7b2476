package com.renbedor.android.util;

import static com.renbedor.android.util.ChangePassNotificationTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.Locale;

/** The noon full-sync reminder MainActivity enqueues, under WorkManager's test driver. */
@RunWith(RobolectricTestRunner.class)
public class PerformFullSyncNotificationTest {

    private Application app;

    @After
    public void tearDown() {
        WorkManagerTestInitHelper.closeWorkDatabase();
        RenbedorDatabase.resetDatabase(app);
    }

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
        app = RuntimeEnvironment.getApplication();
        // the test driver on the app's own WorkManager configuration (RenbedorApp, Hilt worker factory);
        // the helper swaps in its synchronous task executor, workers run on the configuration's executor
        WorkManagerTestInitHelper.initializeTestWorkManager(app, ((Configuration.Provider) app).getWorkManagerConfiguration());
    }

    /** A finished sync step logged as SyncService.doFunctionLogs logs it; returns its sync_ended. */
    private String syncEndedHoursAgo(int hours) {
        String ended = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(System.currentTimeMillis() - hours * 3_600_000L);
        RenbedorDatabase.getInstance(app).getWritableDatabase().execSQL(
                "INSERT INTO sync_function_logs(name,is_successful,sync_started,sync_ended,do_sync_cancel,uploaded)"
                        + " VALUES(?,?,?,?,?,?)", new Object[]{"ACCOUNTS_DOWNLOAD", 1, ended, ended, 0, 0});
        return ended;
    }

    private void noon() throws Exception {
        PerformFullSyncNotification.setFullSyncWorkRequest(app);
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("perform_full_sync_notification_id").get();
        assertEquals(1, infos.size());
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(infos.get(0).getId());
        UUID id = infos.get(0).getId();
        // until that run has ended (a run that enqueues its successor is replaced, i.e. removed)
        settle(() -> {
            WorkInfo info = WorkManager.getInstance(app).getWorkInfoById(id).get();
            return info == null || info.getState().isFinished();
        });
    }

    @Test
    public void syncOlderThanADayIsRemindedAndTheTapOpensTheMainShell() throws Exception {
        String ended = syncEndedHoursAgo(30);

        noon();

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(45);
        assertEquals("Your last sync is " + DateTimeUtils.dateStringToReadableForm(ended) + ".",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("is_fast_login", false));
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("perform_full_sync_notification_id").get();
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(infos.size() - 1).getState());
    }

    @Test
    public void syncWithinTheDayPostsNothing() throws Exception {
        syncEndedHoursAgo(2);

        noon();

        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
